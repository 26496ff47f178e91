/*
 * Deletes the caller's guild in two steps. Only the owner may use it: a bare "/g usun" just sends
 * a confirmation prompt, and "/g usun potwierdz" in any letter case broadcasts the deletion and
 * removes the guild through the manager. Any other second word does nothing. Tab completion offers
 * "potwierdz" for the second argument.
 */
package pl.welletra.gildie.command.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.welletra.gildie.AfteroweGildie;
import pl.welletra.gildie.api.command.PlayerCommand;
import pl.welletra.gildie.api.util.message.Formatter;
import pl.welletra.gildie.api.util.message.MessageUtil;
import pl.welletra.gildie.object.Guild;

public class DeleteCommand extends PlayerCommand {

    private final AfteroweGildie plugin;

    public DeleteCommand(AfteroweGildie plugin){
        super("usun","afterowegildie.delete","");
        this.plugin = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        Optional<Guild> optionalGuild = plugin.getGuildManager().getGuild(player);
        if (!optionalGuild.isPresent()){
            MessageUtil.sendMessage(player, messages -> messages.noHasGuild);
            return;
        }
        optionalGuild.ifPresent(guild -> {
            if (!guild.isOwner(player)){
                MessageUtil.sendMessage(player, messages -> messages.noOwnerGuild);
                return;
            }
            if (args.length == 1){
                MessageUtil.sendMessage(player, messages -> messages.confirmDeleteGuild);
                return;
            }
            // Any second argument other than "potwierdz" falls through silently, with no message
            // and no deletion.
            if (args[1].equalsIgnoreCase("potwierdz")){
                MessageUtil.sendMessage(player, messages -> messages.deleteGuildSuccess);
                // The broadcast reads the guild's name and tag before deleteGuild runs, while the
                // guild object is still registered.
                MessageUtil.sendBroadcastMessage(Formatter.of(messages -> messages.broadcastDeleteGuild)
                        .with("PLAYER", player.getName())
                        .with("GUILD_NAME", guild.getName())
                        .with("GUILD_TAG", guild.getTag()));
                plugin.getGuildManager().deleteGuild(guild);
            }
        });

    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (args.length == 2){
            return Arrays.asList("potwierdz");
        }
        return Collections.emptyList();
    }
}
