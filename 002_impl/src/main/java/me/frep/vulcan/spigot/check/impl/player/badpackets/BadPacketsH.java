/*
 * Checks attack packet order: an attack interaction is flagged unless an arm-animation packet came
 * before it since the last flying packet. attackPending is set by arm animation and cleared by
 * flying, so swing, attack, flying passes while flying, attack fails. Exemptions for server
 * version, client version and FAST suppress the flag.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = 'H', complexType = "Packet Order", description = "Invalid attack packet order.")
public class BadPacketsH extends AbstractCheck {

    /**
     * True from an arm-animation packet until the next flying packet; read when an attack arrives.
     */
    private boolean attackPending;

    /**
     * Message prefix; fail appends attackPending, which is false whenever fail is reached.
     */
    private static final String INFO;

    // Decodes the info prefix used when failing.
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        // Each char is XORed with 29 ^ mask, mask cycling through seven values by position.
        while (index < chars.length) {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 87;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (29 ^ mask));
            index++;
        }
        INFO = new String(chars).intern();
    }

    public BadPacketsH(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handlePacket(Object... args) {
        final long key = (Long) args[0];
        final PacketEvent packet = (PacketEvent) args[1];
        final long failKey = key ^ 0x324fdfd882feL;
        final long interactKey = key ^ 0x7ca346728b82L;
        final long triggerKey = key ^ 0x3b5db11b59d3L;
        final long resetKey = key ^ 0x3c13277d7aa3L;
        final long exemptKey = key ^ 0x2921a9cf7b54L;
        final boolean flowEnabled = BadPacketsFlow.isEnabled();

        // Holds the interact-entity result first; on the flow-enabled path it is reassigned to
        // whether the packet is flying.
        boolean matched = isInteractEntity(new Object[]{packet, interactKey});

        if (flowEnabled) {
            if (matched) {
                final WrapperPlayClientInteractEntity interactEntity = data.getInteractEntityWrapper(new Object[0]);
                final boolean exempt = isExempt(new Object[]{exemptKey,
                        new ExemptType[]{ExemptType.SERVER_VERSION, ExemptType.CLIENT_VERSION, ExemptType.FAST}});

                // Only ATTACK actions count; other interact actions reach the return below without
                // failing.
                if (key >= 0L && interactEntity.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK
                        && !exempt && !attackPending) {
                    fail(new Object[]{INFO + attackPending, failKey});
                }

                // With a non-negative key an interact-entity packet ends here, so it never changes
                // attackPending.
                if (key >= 0L) {
                    return;
                }

                AbstractCheck.markFlow(new int[1]);
            }

            // A negative key also sets attackPending for any packet reaching this line.
            if (isArmAnimation(new Object[]{packet, triggerKey}) || key < 0L) {
                attackPending = true;
                return;
            }

            // A flying packet makes matched true so attackPending is cleared below, closing the
            // window opened by the arm animation.
            matched = isFlying(new Object[]{resetKey, packet});
        }

        // With flow disabled, the interact-entity result alone decides whether attackPending is
        // cleared.
        if (!matched) {
            return;
        }

        attackPending = false;
    }

    @Override
    public void handleEvent(Object... args) {
        final long key = (Long) args[0];
        final Event event = (Event) args[1];
    }
}
