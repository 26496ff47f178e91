/*
 * Implements the player alliance subcommand that both sends and accepts alliance invitations
 * between guilds. The sender must belong to a guild and hold the alliance permission in it. The
 * target guild is then resolved by tag. If the target has already invited the sender's guild, both
 * guilds record the alliance, advance their alliance missions and announce it server-wide.
 * Otherwise an invitation from the sender's guild is stored on the target, and its owner is told
 * if online. Tab completion suggests tags of guilds whose invitations the sender's guild holds.
 */
package pl.welletra.gildie.command.player;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.enums.MissionType;
import pl.welletra.gildie.enums.Permissions;
import pl.welletra.gildie.object.Guild;
import pl.welletra.gildie.util.SoundUtil;

public class AllianceCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public AllianceCommand(AfteroweGildie plugin) {
        super("sojusz", "afterowegildie.alliance", "");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Exactly one tag argument after the subcommand word is required.
        if (args.length != 2) {
            MessageUtil.sendMessage(player, Formatter.of(config -> config.wrongCommandUsage)
                    .with("USAGE", "/g sojusz (Tag gildii)"));
            return;
        }

        Optional<Guild> optionalGuild = this.plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()) {
            MessageUtil.sendMessage(player, config -> config.noHasGuild);
            return;
        }

        optionalGuild.ifPresent(guild -> {
            // Membership alone is not enough; the guild's own permission check for
            // ALLIANCE_COMMAND must pass.
            if (!guild.hasPermission(player, Permissions.ALLIANCE_COMMAND)) {
                MessageUtil.sendMessage(player, config -> config.denyAllianceManage);
                return;
            }

            Optional<Guild> guildArgOptional = this.plugin.getGuildManager().findGuildByTag(args[1]);
            if (!guildArgOptional.isPresent()) {
                MessageUtil.sendMessage(player, config -> config.guildNotExists);
                return;
            }

            Guild guildArg = guildArgOptional.get();

            // Checked before the alliance and invitation checks, so a guild can never invite or
            // ally with itself.
            if (guildArg.equals(guild)) {
                MessageUtil.sendMessage(player, config -> config.allianceYourselfGuild);
                return;
            }

            if (guild.isAlliance(guildArg)) {
                MessageUtil.sendMessage(player, config -> config.alreadyAlliance);
                return;
            }

            // Invitations are stored on the invited guild, so this is true when the target earlier
            // ran this command naming the sender's guild. Running it now is an acceptance. Each
            // side then adds the other as an ally, one side at a time.
            if (guild.isInviteToAlliance(guildArg)) {
                guild.addAlliance(guildArg);
                // Each active ALLIANCES mission gains one unit of progress. When that completes a
                // level, the level is raised and every member is paid the level reward through the
                // economy, offline members included. Only online members also get the sound and
                // the chat message.
                guild.getActiveMissionsProgress().stream()
                        .filter(progress -> progress.getMissionType() == MissionType.ALLIANCES)
                        .forEach(progress -> {
                            progress.addAmount();
                            if (progress.isCompleteLevel()) {
                                progress.addMissionLevel();
                                guild.getMembers().stream()
                                        .map(Bukkit::getOfflinePlayer)
                                        .forEach(offlinePlayer -> {
                                            this.plugin.getEconomy().depositPlayer(offlinePlayer, progress.getCompleteLevelMoney());
                                            if (offlinePlayer.isOnline()) {
                                                SoundUtil.playSound(offlinePlayer.getPlayer(), this.plugin.getPluginConfiguration().guildMissionLevelCompleteSound);
                                                // LEVEL shows getMissionLevel() - 1 because
                                                // addMissionLevel has already run. If progress
                                                // finished level 2 and the stored level is now 3,
                                                // the message reports 2.
                                                MessageUtil.sendMessage(offlinePlayer.getPlayer(), Formatter.of(config -> config.completeMissionLevel)
                                                        .with("LEVEL", progress.getMissionLevel() - 1)
                                                        .with("MISSION", progress.getMissionName())
                                                        .with("MONEY", progress.getCompleteLevelMoney()));
                                            }
                                        });
                            }
                        });

                // The same mission handling repeats for the target guild, so each guild's own
                // missions and members are rewarded separately.
                guildArg.addAlliance(guild);
                guildArg.getActiveMissionsProgress().stream()
                        .filter(progress -> progress.getMissionType() == MissionType.ALLIANCES)
                        .forEach(progress -> {
                            progress.addAmount();
                            if (progress.isCompleteLevel()) {
                                progress.addMissionLevel();
                                guildArg.getMembers().stream()
                                        .map(Bukkit::getOfflinePlayer)
                                        .forEach(offlinePlayer -> {
                                            this.plugin.getEconomy().depositPlayer(offlinePlayer, progress.getCompleteLevelMoney());
                                            if (offlinePlayer.isOnline()) {
                                                SoundUtil.playSound(offlinePlayer.getPlayer(), this.plugin.getPluginConfiguration().guildMissionLevelCompleteSound);
                                                MessageUtil.sendMessage(offlinePlayer.getPlayer(), Formatter.of(config -> config.completeMissionLevel)
                                                        .with("LEVEL", progress.getMissionLevel() - 1)
                                                        .with("MISSION", progress.getMissionName())
                                                        .with("MONEY", progress.getCompleteLevelMoney()));
                                            }
                                        });
                            }
                        });

                // The broadcast lists the target guild first and the sender's guild second. The
                // return skips the invitation branch below.
                MessageUtil.sendBroadcastMessage(Formatter.of(config -> config.broadcastAlliance)
                        .with("GUILD_NAME_1", guildArg.getName())
                        .with("GUILD_TAG_1", guildArg.getTag())
                        .with("GUILD_NAME_2", guild.getName())
                        .with("GUILD_TAG_2", guild.getTag()));
                return;
            }

            // No earlier invitation from the target exists, so this stores one from the sender's
            // guild on the target. The target completes the alliance by running the command with
            // the sender's tag.
            guildArg.addInviteToAlliance(guild);
            MessageUtil.sendMessage(player, Formatter.of(config -> config.allianceInviteSuccess)
                    .with("GUILD_NAME", guildArg.getName())
                    .with("GUILD_TAG", guildArg.getTag()));

            // isOnline is checked first, so getPlayer is expected to return a player.
            // requireNonNull throws instead of passing null on. The owner gets a multi-line
            // message naming the inviting guild and the player who sent it.
            if (guildArg.getOwner().isOnline()) {
                MessageUtil.sendMessage(Objects.requireNonNull(guildArg.getOwner().getPlayer()), Formatter.ofList(config -> config.inviteAllianceToOwner)
                        .with("GUILD_NAME", guild.getName())
                        .with("GUILD_TAG", guild.getTag())
                        .with("PLAYER", player.getName()));
            }
        });
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Suggestions are only produced for players, and only for the tag position.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 2) {
                Optional<Guild> guildOptional = this.plugin.getGuildManager().getGuild(player);
                if (guildOptional.isPresent()) {
                    // The stored invitations are guild unique ids, resolved back to guilds. Ids
                    // with no matching guild are dropped, and the remaining tags are filtered
                    // case-insensitively, so the suggestions are the guilds this player's guild
                    // can accept.
                    return guildOptional.get().getInviteToAlliance().stream()
                            .map(uuid -> this.plugin.getGuildManager().findGuildByUniqueId(uuid))
                            .filter(Optional::isPresent)
                            .map(guild -> guild.get().getTag())
                            .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                            .collect(Collectors.toList());
                }
            }
        }

        return Collections.emptyList();
    }

}
