/*
 * Loads the product list on a background thread that starts when the class is initialised. The
 * thread first looks for a products-url section in the "predefine" resource; if one is found, it
 * replaces the default address in productsUrl. It then opens that URL, and readProducts parses the
 * stream into the static products field. Any failure on this path is swallowed and products stays
 * null, so readers must allow for null and for a load that has not finished yet.
 */
package com.lordara.license.v2x;

import com.lordara.license.LocalSystem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

class INIProductsInfo {
    static String productsUrl = 
        "http://license-server.example/license/products";
    private static Thread loaderThread = null;

    // predefine 자원에서 제품정보 url을 읽은 뒤 제품정보를 읽어오는 스레드
    static {
        loaderThread = new Thread() {
            /**
             * 시작 태그와 끝 태그 사이의 줄들을 읽어서 스트링버퍼로 만들어줌
             */
            private StringBuffer readSection(BufferedReader input, 
                    String startTag, String endTag, final String lineSep) 
                throws IOException 
            {
                // result is never assigned, so every early return yields null: when no start tag
                // is found, or when the input ends before the end tag.
                StringBuffer result = null;
                String line = null;
                while (true) {
                    line = input.readLine();
                    if (line == null) {
                        return result;
                    }

                    if (line.equals(startTag)) 
                        break;
                }

                StringBuffer buf = new StringBuffer();
                while (true) {
                    line = input.readLine();
                    if (line == null)
                        return result;

                    if (line.equals(endTag)) {
                        // Strips the separator appended after the last line; for example, lines
                        // "a" and "b" build "a\nb\n", which becomes "a\nb".
                        if (buf.length() > lineSep.length())
                            buf.delete(buf.length() - lineSep.length(), 
                                    buf.length());
                        return buf;
                    }

                    buf.append(line + lineSep);
                }
            }

            public void run() {
                try {
                    InputStream predefine_in = null;
                    predefine_in = LocalSystem.getResource("predefine");
                    if (predefine_in != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(predefine_in)); 

                        try {
                            StringBuffer sb =
                                readSection(reader, "<products-url>", 
                                        "</products-url>", "\n");
                            // Only a complete section replaces the default address; inner line
                            // breaks are kept, so a multi-line section gives a URL string
                            // containing "\n".
                            if (sb != null) 
                                productsUrl = sb.toString();
                        } catch(Exception e) {
                        } finally {
                            if(predefine_in != null) {
                                try { predefine_in.close(); } 
                                catch (Exception e) {}
                            } 
                        }
                    }

                    // Runs even when the resource is missing or has no section, using the default
                    // address.
                    products = readProducts((new URL(productsUrl))
                            .openStream());
                } catch (Exception ip) { }
            }
        };
        loaderThread.start();

    }

    static ArrayList products = null;

    static ArrayList readProducts(InputStream in) {
        ArrayList ret = null;
        try {
            // Reads the whole stream into memory in 2048-byte chunks before parsing; the bytes are
            // decoded with the platform default charset.
            ByteArrayOutputStream bos  = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int len = -1;
            while((len = in.read(b)) != -1) {
                bos.write(b, 0, len); 
                bos.flush();
            }

            String str = new String(bos.toByteArray());
            ret = (new LicenseDataParser_v20()).parseProducts(str);

        } catch (Exception e) {
            // Any read or parse error, including a LicenseException from the parser, is printed
            // and yields null; the finally block still closes the stream.
            e.printStackTrace();
            return null;
        } finally {
            try { in.close(); } catch (Exception e) {}
        }
        return ret;
    }
}
