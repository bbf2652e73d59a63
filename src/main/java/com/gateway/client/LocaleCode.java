package com.gateway.client;

/**
 * 언어 코드 모음
 */
public class LocaleCode {

    /**
     * 기본값 또는 한국어
     */
    public int koreaCode = 0;

    /**
     * 일본어
     */
    public int japanCode = 1;

    /**
     * 대만
     */
    public int taiwanCode = 2;

    /**
     * 중국
     */
    public int chinaCode = 3;

    /**
     * 유럽
     */
    public int europeCode = 4;
}
