/*
 * Stand-in for the certificate status daemons the CPV status clients talk to (OCSPGD, OPPRA,
 * VFSVR; vendor servers that cannot be had). It listens on loopback and answers each request in
 * the client's line or binary format from the revocation list it is given: "40" for a listed
 * serial number, "10" otherwise.
 */
package com.lordara.cpv.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CertStatusDaemon implements Runnable {

    public enum Protocol { OCSPGD, OPPRA, VFSVR }

    private final Protocol protocol;
    private final Set<BigInteger> revoked = new HashSet<BigInteger>();
    private final ServerSocket server;
    private final Thread thread;

    public CertStatusDaemon(Protocol protocol, BigInteger... revokedSerials) throws IOException {
        this.protocol = protocol;
        for (BigInteger s : revokedSerials) {
            revoked.add(s);
        }
        this.server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        this.thread = new Thread(this, protocol + " daemon");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                try {
                    if (protocol == Protocol.VFSVR) {
                        answerVfsvr(socket.getInputStream(), socket.getOutputStream());
                    } else {
                        answerText(socket.getInputStream(), socket.getOutputStream());
                    }
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                // connection ended; go on with the next one
            }
        }
    }

    private String status(BigInteger serial) {
        return revoked.contains(serial) ? "40" : "10";
    }

    /** Text frame: code(2) time(14) sequence(4) length(4) body; fields of the body end with '$'. */
    private void answerText(InputStream in, OutputStream out) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] header = new byte[24];
        din.readFully(header);
        String head = new String(header, "ISO-8859-1");
        byte[] body = new byte[Integer.parseInt(head.substring(20, 24))];
        din.readFully(body);
        String[] fields = new String(body, "UTF-8").split("\\$", -1);

        String result;
        String[] answer = new String[11];
        java.util.Arrays.fill(answer, "");
        if (!head.startsWith("50")) {
            result = "901"; // only status queries; no user database here
        } else if (protocol == Protocol.OCSPGD) {
            // RACode$SHTTPServer$issuer$AKI$serial(hex)$ocspURL$[policy$]
            result = "000";
            System.arraycopy(fields, 0, answer, 0, Math.min(5, fields.length));
            answer[5] = status(new BigInteger(fields[4], 16));
            answer[6] = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        } else {
            // v4: RACode$SFilterSVR$policy$1$serial$000$001$   v5: SHTTPServer$01$CA$policy$1$serial$...
            int serialField = "SHTTPServer".equals(fields[0]) ? 5 : 4;
            result = "000";
            System.arraycopy(fields, 0, answer, 0, Math.min(10, fields.length));
            answer[10] = status(new BigInteger(fields[serialField].trim(), 10));
        }

        StringBuilder reply = new StringBuilder(result).append('$');
        for (String f : answer) {
            reply.append(f).append('$');
        }
        String len = String.format("%04d", reply.length());
        out.write((head.substring(0, 20) + len + reply).getBytes("UTF-8"));
        out.flush();
    }

    /** Binary frame: int length, int 0, int count, then int length + DER per certificate. */
    private void answerVfsvr(InputStream in, OutputStream out) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] request = new byte[din.readInt()];
        din.readFully(request);
        DataInputStream req = new DataInputStream(new ByteArrayInputStream(request));
        req.readInt();
        int count = req.readInt();

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(data);
        dos.write("000".getBytes());
        byte[] message = "OK".getBytes();
        dos.writeInt(message.length);
        dos.write(message);
        dos.writeInt(count);
        for (int i = 0; i < count; i++) {
            byte[] der = new byte[req.readInt()];
            req.readFully(der);
            String status;
            try {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(der));
                status = status(cert.getSerialNumber());
            } catch (Exception e) {
                status = "30";
            }
            if ("40".equals(status)) {
                byte[] reason = "keyCompromise".getBytes();
                dos.writeInt(2 + 14 + reason.length);
                dos.write(status.getBytes());
                dos.write(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).getBytes());
                dos.write(reason);
            } else {
                dos.writeInt(2);
                dos.write(status.getBytes());
            }
        }
        dos.flush();
        DataOutputStream reply = new DataOutputStream(out);
        reply.writeInt(data.size());
        reply.write(data.toByteArray());
        reply.flush();
    }
}
