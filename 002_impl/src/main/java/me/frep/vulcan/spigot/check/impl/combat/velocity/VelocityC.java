package me.frep.vulcan.spigot.check.impl.combat.velocity;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Velocity", type = 'C', complexType = "Ignored Vertical", description = "Vertical velocity modifications.")
public class VelocityC extends AbstractCheck {

    public VelocityC(PlayerData vulcan) {
        super(vulcan);
    }

    @Override
    public void handlePacket(Object[] objects) {
        long key = (Long) objects[0];
        PacketEvent event = (PacketEvent) objects[1];
        long packetKey = key ^ 0x3c13277d7aa3L;

        if (isFlying(new Object[] {packetKey, event})) {
        }
    }

    @Override
    public void handleEvent(Object[] objects) {
        ((Long) objects[0]).longValue();
        Event event = (Event) objects[1];
    }
}
