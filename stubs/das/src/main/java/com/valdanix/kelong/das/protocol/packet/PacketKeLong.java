package com.valdanix.kelong.das.protocol.packet;

/**
 * Stand-in for the maker's KeLong packet; the DAS only matches its header. No file shows that
 * header: it is taken as "KL" (4B 4C), which no other sub-protocol's data starts with.
 */
public class PacketKeLong {

    public static final byte[] HEADER = new byte[] {0x4B, 0x4C};
}
