package com.valdanix.weigh.board.protocol.packet;

/**
 * Stand-in for the maker's multi-board weight packet; the DAS only matches its header, AC 55 A5 5A.
 */
public class PacketWeightBoard {

    public static final byte[] HEADER = new byte[] {(byte) 0xAC, 0x55, (byte) 0xA5, 0x5A};
}
