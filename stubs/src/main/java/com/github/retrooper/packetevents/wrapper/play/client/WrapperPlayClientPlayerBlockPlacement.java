// Stand-in for the packet library's WrapperPlayClientPlayerBlockPlacement (com.github.retrooper.packetevents.
// wrapper.play.client): a right click with the item in hand, on a block face ("face", 255 for none: using the
// item) at a point of that face ("cursor=X,Y,Z").
package com.github.retrooper.packetevents.wrapper.play.client;

import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.util.Vector3f;

public class WrapperPlayClientPlayerBlockPlacement {
    private final int faceId;
    private final Vector3f cursorPosition;

    public WrapperPlayClientPlayerBlockPlacement(PacketReceiveEvent event) {
        faceId = Integer.parseInt(event.getField("face", "1"));
        String[] cursor = event.getField("cursor", "0.5,1,0.5").split(",");
        cursorPosition = new Vector3f(Float.parseFloat(cursor[0]), Float.parseFloat(cursor[1]), Float.parseFloat(cursor[2]));
    }

    public int getFaceId() {
        return faceId;
    }

    public Vector3f getCursorPosition() {
        return cursorPosition;
    }
}
