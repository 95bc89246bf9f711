package unnamed;

public class HexUtil {

    /**
     * Hex string으로 표현된 format으로 변환함.
     *
     * @param bytes
     * @return Hex String
     */
    public static String toHexString(byte[] bytes) {
        String result = null;

        if (bytes == null) {
            result = null;
        } else {
            StringBuffer sb = new StringBuffer();
            for (byte b : bytes) {
                sb.append(Integer.toString((b & 0xf0) >> 4, 16));
                sb.append(Integer.toString(b & 0x0f, 16));
            }
            result = sb.toString();
        }

        return result;
    }

    /**
     * hex String을 bytes 값으로 변환한다.
     *
     * 2개의 hex string을 1 byte (radix 16 일 경우) 로 변환한다. 즉, 16 진수를 byte 값으로 바꾼다.
     *
     * @param hexStr
     *            hex string
     * @param radix
     *            변환시킬 진수. 8, 10, 또는 16만 가능하다.
     * @return bytes형으로 변환된 값
     * @throw IllegalArgumentException 주어진 입력값이 hex String 이 아니거나, 진수의 값이 잘못되었을
     *        경우
     */
    public static byte[] fromHexString(String hexStr, int radix) {
        byte[] result = null;

        if (hexStr == null) {
            result = null;
        } else {
            if(radix != 16 && radix != 10 && radix != 8)
                throw new IllegalArgumentException("For input radix: \""
                        + radix + "\"");

            int len = 2;

            if (radix == 16) {
                len = 2;
            } else {
                len = 3;
            }

            int n = hexStr.length();
            if(n % len != 0)
                throw new IllegalArgumentException("For input string: \""
                        + hexStr + "\"");

            int size = n / len;

            result = new byte[size];

            for (int i = 0; i < size; i++) {
                String str = hexStr.substring(i * len, i * len + len);
                if (str.charAt(0) == '+' || str.charAt(0) == '-')
                    throw new IllegalArgumentException("For input string: \""
                            + hexStr + "\"");
                result[i] = (byte) Short.parseShort(str, radix);
            }
        }

        return result;
    }
}
