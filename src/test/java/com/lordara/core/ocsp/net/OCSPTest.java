package com.lordara.core.ocsp.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordara.asn1.DERDecoder;
import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * OCSP (RFC 2560) request and response coding, and the HTTP transport posting a request to a
 * responder on loopback.
 */
@RunWith(RobolectricTestRunner.class)

public class OCSPTest {

    private static byte[] certId(long serial) {
        return seq(seq(oid("1.3.14.3.2.26"), new byte[] {0x05, 0x00}),
                tlv(0x04, new byte[20]), tlv(0x04, filled(20, 7)), tlv(0x02, BigInteger.valueOf(serial).toByteArray()));
    }

    static byte[] request(long serial) {
        return seq(seq(seq(seq(certId(serial)))));
    }

    static byte[] response(long serial, boolean revoked) {
        byte[] time = tlv(0x18, "20261218000000Z".getBytes());
        byte[] status = revoked ? tlv(0xa1, time) : new byte[] {(byte) 0x80, 0x00};
        byte[] single = seq(certId(serial), status, time);
        byte[] responseData = seq(tlv(0xa2, tlv(0x04, filled(20, 3))), time, seq(single));
        byte[] basic = seq(responseData, seq(oid("1.2.840.113549.1.1.11"), new byte[] {0x05, 0x00}),
                tlv(0x03, filled(65, 0)));
        return seq(new byte[] {0x0a, 0x01, 0x00},
                tlv(0xa0, seq(oid("1.3.6.1.5.5.7.48.1.1"), tlv(0x04, basic))));
    }

    @Test
    public void requestAndResponseCodingRoundTrip() throws Exception {
        byte[] req = request(4711);
        OCSPRequest request = new OCSPRequest();
        request.decode(new DERDecoder(req));
        assertArrayEquals(req, request.getEncoded());

        for (boolean revoked : new boolean[] {false, true}) {
            byte[] resp = response(4711, revoked);
            OCSPResponse response = new OCSPResponse();
            response.decode(new DERDecoder(resp));
            assertArrayEquals(resp, response.getEncoded());
        }
    }

    @Test
    public void requestIsPostedAndResponseRead() throws Exception {
        final byte[] req = request(99);
        final byte[] resp = response(99, true);
        final AtomicReference<byte[]> posted = new AtomicReference<byte[]>();
        final AtomicReference<String> contentType = new AtomicReference<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ocsp", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            posted.set(readAll(exchange.getRequestBody()));
            exchange.getResponseHeaders().set("Content-Type", "application/ocsp-response");
            exchange.sendResponseHeaders(200, resp.length);
            exchange.getResponseBody().write(resp);
            exchange.close();
        });
        server.start();
        try {
            OCSPRequest request = new OCSPRequest();
            request.decode(new DERDecoder(req));
            OCSPURLConnection connection = new OCSPURLConnection();
            connection.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ocsp";
            connection.request = request;
            connection.run();

            assertTrue(connection.done);
            assertEquals(200, connection.responseCode);
            assertEquals("application/ocsp-request", contentType.get());
            assertArrayEquals(req, posted.get());
            assertTrue(String.valueOf(connection.result), connection.result instanceof OCSPResponse);
            assertArrayEquals(resp, ((OCSPResponse) connection.result).getEncoded());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void responseWithoutContentLengthIsRead() throws Exception {
        final byte[] resp = response(7, false);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ocsp", exchange -> {
            readAll(exchange.getRequestBody());
            exchange.getResponseHeaders().set("Content-Type", "application/ocsp-response");
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
            exchange.getResponseBody().write(resp);
            exchange.close();
        });
        server.start();
        try {
            OCSPRequest request = new OCSPRequest();
            request.decode(new DERDecoder(request(7)));
            OCSPURLConnection connection = new OCSPURLConnection();
            connection.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ocsp";
            connection.request = request;
            connection.run();

            assertTrue(String.valueOf(connection.result), connection.result instanceof OCSPResponse);
            assertArrayEquals(resp, ((OCSPResponse) connection.result).getEncoded());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachConnectionKeepsItsOwnResponse() throws Exception {
        final byte[][] responses = {response(1, false), response(2, true)};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (int i = 0; i < 2; i++) {
            final byte[] resp = responses[i];
            server.createContext("/" + i, exchange -> {
                readAll(exchange.getRequestBody());
                exchange.getResponseHeaders().set("Content-Type", "application/ocsp-response");
                exchange.sendResponseHeaders(200, resp.length);
                exchange.getResponseBody().write(resp);
                exchange.close();
            });
        }
        server.start();
        try {
            OCSPURLConnection[] connections = new OCSPURLConnection[2];
            for (int i = 0; i < 2; i++) {
                OCSPRequest request = new OCSPRequest();
                request.decode(new DERDecoder(request(i + 1)));
                connections[i] = new OCSPURLConnection();
                connections[i].url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + i;
                connections[i].request = request;
                connections[i].run();
            }

            assertArrayEquals(responses[0], ((OCSPResponse) connections[0].result).getEncoded());
            assertArrayEquals(responses[1], ((OCSPResponse) connections[1].result).getEncoded());
        } finally {
            server.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] filled(int n, int v) {
        byte[] b = new byte[n];
        java.util.Arrays.fill(b, (byte) v);
        return b;
    }

    private static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
        for (int i = 2; i < p.length; i++) {
            long v = Long.parseLong(p[i]);
            int shift = 63 - Long.numberOfLeadingZeros(v | 1);
            for (int s = shift / 7 * 7; s > 0; s -= 7) {
                out.write((int) ((v >>> s) & 0x7f) | 0x80);
            }
            out.write((int) (v & 0x7f));
        }
        return tlv(0x06, out.toByteArray());
    }

    private static byte[] seq(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return tlv(0x30, out.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (content.length < 0x80) {
            out.write(content.length);
        } else if (content.length < 0x100) {
            out.write(0x81);
            out.write(content.length);
        } else {
            out.write(0x82);
            out.write(content.length >> 8);
            out.write(content.length);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }
}
