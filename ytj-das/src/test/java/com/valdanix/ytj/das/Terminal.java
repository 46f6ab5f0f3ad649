/*
 * Frames a body with a header and CRC-32, sends it on one TCP socket and reads the DAS's frames
 * back in arrival order. The running-number counter lives in the instance, and each reply must be
 * read before the next frame can be.
 */
package com.valdanix.ytj.das;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.util.CRC32Checksum;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A test terminal on a real socket: writes frames (version, id, running number, length, code,
 * body, CRC-32) and reads the DAS's frames back.
 */
class Terminal implements AutoCloseable {

    final String cpu;
    private final Socket socket;
    private final DataInputStream in;
    private int runningNum = 0x0100;

    Terminal(int port, String cpu) throws IOException {
        this.cpu = cpu;
        this.socket = new Socket("127.0.0.1", port);
        // Reads block for at most 15 seconds, so a reply that never comes fails the test with a
        // timeout instead of hanging it.
        this.socket.setSoTimeout(15000);
        this.in = new DataInputStream(socket.getInputStream());
    }

    static byte[] frame(int runningNum, int code, byte[] body) {
        ByteBuffer buf = ByteBuffer.allocate(11 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        // The running number goes high byte first, while the length and CRC are little-endian. The
        // length counts the whole frame and the CRC-32 covers every byte before it; for example, a
        // 1-byte body gives length 12 and a CRC over 8 bytes.
        buf.put((byte) 3).put((byte) 0).put((byte) (runningNum >> 8)).put((byte) runningNum)
                .putShort((short) (11 + body.length)).put((byte) code).put(body);
        buf.putInt(CRC32Checksum.getCRC32(buf.array(), 0, 7 + body.length));
        return buf.array();
    }

    /** Sends a frame and returns its running number as hex. */
    String send(int code, byte[] body) throws IOException {
        // The counter is incremented before use, so the first frame carries 0x0101.
        runningNum++;
        sendRaw(frame(runningNum, code, body));
        return String.format("%04X", runningNum);
    }

    void sendRaw(byte[] bytes) throws IOException {
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }

    /** The next frame from the DAS: [running number hex, code, body hex]. */
    String[] read() throws IOException {
        byte[] header = new byte[6];
        in.readFully(header);
        // The length counts the whole frame and 6 header bytes are already read, so the rest holds
        // the code byte, the body and a 4-byte CRC that is dropped without being checked.
        int length = (header[4] & 0xFF) | ((header[5] & 0xFF) << 8);
        byte[] rest = new byte[length - 6];
        in.readFully(rest);
        byte[] body = Arrays.copyOfRange(rest, 1, rest.length - 4);
        return new String[] {ByteUtil.bytesToHexString(new byte[] {header[2], header[3]}),
                ByteUtil.toHexString(rest[0]), ByteUtil.bytesToHexString(body)};
    }

    byte[] loginBody() throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(new byte[] {0, 1});
        os.write(ByteUtil.hexStringToBytes(cpu));
        os.write(ByteUtil.hexStringToBytes("00000001"));
        os.write("NAME T1\r\n".getBytes());
        return os.toByteArray();
    }

    void login() throws IOException {
        send(0x00, loginBody());
        read();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
