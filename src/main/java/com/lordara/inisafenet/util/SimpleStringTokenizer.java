package com.lordara.inisafenet.util;

/**
 * 구분 문자열로 입력 문자열을 나누는 토크나이저. 연속된 구분자 사이의 빈 토큰도 반환한다.
 *
 */
public class SimpleStringTokenizer {
    private String delimiter = null;

    private int delimiterLength = 0;

    private String input = null;

    private int inputLength = 0;

    private int position = 0;

    private boolean finished = false;

    /**
     * 생성자
     *
     * @param input input
     * @param delimiter delimiter
     *
     */
    public SimpleStringTokenizer(String input, String delimiter) {
        this.input = input;
        this.inputLength = input.length();
        this.delimiter = delimiter;
        this.delimiterLength = delimiter.length();
    }

    /**
     * 토큰을 반환
     *
     * @return stiring
     */
    public String nextToken() {
        String token = null;

        int index = this.input.indexOf(this.delimiter, this.position);

        if (this.position == index) {
            this.position += this.delimiterLength;

            token = new String("");
        } else if (index == -1) {
            token = input.substring(this.position, this.inputLength);
            this.position = this.inputLength;
        } else {
            token = input.substring(this.position, index);
            this.position = index + this.delimiterLength;
        }

        return token;
    }

    /**
     * 토큰이 남아 있는지 여부를 반환
     *
     * @return true : 토큰 남음, false : 토큰 없음
     */
    public boolean hasMoreTokens() {
        return this.input.indexOf(this.delimiter, this.position) > -1
                || this.position < this.inputLength;
    }

}
