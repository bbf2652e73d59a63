/*
 * Validates the caller's settings, builds a JSON initialization request and hands it to
 * GatewaySender, which posts it in the background. Display settings (background color, opacity,
 * description, loading flags) and the message locale live in fields that the setters fill before
 * initialize runs. initialize checks them in a fixed order. On the first failure it calls
 * ResultListener.onError with an ESP code and a localized message, then returns without sending.
 * The server address is chosen from the region code and the first letter of the license ID, and
 * the outcome of the network call later arrives through the same listener.
 */
package com.gateway.client;

import android.content.Context;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gateway 초기화 요청 클라이언트
 */
public class GatewayClient {

    /**
     * 애플리케이션 리전 (외부에서 사용)
     */

    public RegionCode options = new RegionCode();

    /**
     * 다국어 코드 (외부에서 사용)
     */
    public LocaleCode codes = new LocaleCode();

    /**
     * 반투명 (어둡게) 영역의 배경색 (#XXX , 미입력시 default로 #000000)
     */
    private String bgColor = "#000000";

    /**
     * 반투명 (어둡게) 영역의 투명도 ( 0.0 ~ 1.0 )
     */
    private String bgOpacity = "0.4";

    /**
     * 페이지에 표시될 처리 구분 설명
     */
    private String description = "";

    /**
     * 로딩화면 사용여부 (Y / N) Default로 Y 적용
     */
    private String loadingYn = "Y";

    /**
     * 통합 로딩 아이콘 사용여부 (Y / N) Default로 Y 적용
     */
    private String eiconYn = "Y";

    /**
     * 언어설정 코드 (Default = 0)
     */
    private int locale = codes.koreaCode;

    /**
     * 언어 설정
     * @param localeCode - 적용할 언어 코드
     */
    public void setLocale(int localeCode) {
        // Only the five LocaleCode values, 0 to 4, are kept; any other value falls back to 0, so
        // setLocale(7) stores 0. The choice takes effect at the next initialize call.
        if (localeCode == codes.japanCode
                || localeCode == codes.koreaCode
                || localeCode == codes.taiwanCode
                || localeCode == codes.chinaCode
                || localeCode == codes.europeCode) {
            locale = localeCode;
        } else {
            locale = codes.koreaCode;
        }
    }

    /**
     * Initialize 요청
     * @param context Context.getPackageName = 애플리케이션 명칭을 전송함
     * @param regionCode 애플리케이션 리전 (RegionCode 참조)
     * @param licenseId 촬영 ID ( p로 시작하면 운영계 / d로 시작하면 개발계 사용 )
     * @param userId 사용자ID
     * @param ret 재결제시 Return URL
     * @param merchantUid 미확정 결제건 번호
     * @param authKey 인증키
     * @param options 확장 옵션
     * @param listener Result Listener
     */
    public void initialize(
            Context context,
            int regionCode,
            String licenseId,
            String userId,
            String ret,
            String merchantUid,
            String authKey,
            JSONObject options,
            GatewayClient.ResultListener listener) {

        /**
         * Messages에서 locale 적용함
         */
        Messages msg = Messages.getInstance(locale);

        /**
         * 파라미터 검증
         */

        String serverUrl = "";

        /**
         * 애플리케이션 리전 검증
         */
        if (regionCode == 0) {
            // Region 0 is rejected before the license ID is examined. Other region codes that
            // match no table entry are caught later through the ESP01 marker.
            listener.onError("ESP01", msg.getMessage("ESP01"));
            return;
        }

        /**
         * License ID 검증
         */
        if (licenseId == null) {
            listener.onError("ESP02", msg.getMessage("ESP02"));
            return;
        } else {
            // The prefix test is case-sensitive: 'p' and 'd' select the two URL tables, while
            // 'P123' or an empty ID falls through to the ESP02 marker.
            if (licenseId.startsWith("p")) {
                /**
                 * 운영용 Gateway Server Url
                 */
                if (regionCode == this.options.korea) {
                    // Table for IDs starting with 'p'. Each RegionCode field maps to one base URL,
                    // and the path /fcm/gateway/initialize is appended after all checks pass.
                    serverUrl =  "https://gateway-kr.example";
                } else if (regionCode == this.options.japan) {
                    serverUrl = "https://gateway-jp.example";
                } else if (regionCode == this.options.taiwan) {
                    serverUrl = "https://gateway-tw.example";
                } else if (regionCode == this.options.china) {
                    serverUrl = "https://gateway-cn.example";
                } else if (regionCode == this.options.europe) {
                    serverUrl =  "https://gateway-eu.example";
                } else if (regionCode == this.options.apSoutheast1) {
                    serverUrl = "https://gateway-apse1.example";
                } else if (regionCode == this.options.apSoutheast2) {
                    serverUrl = "https://gateway-apse2.example";
                } else if (regionCode == this.options.development) {
                    serverUrl = "http://mdev.gateway.example";
                } else {
                    // ESP01 is stored in serverUrl as a marker for an unknown region and is turned
                    // into an error below.
                    serverUrl = "ESP01";
                }
            } else if (licenseId.startsWith("d")) {
                /**
                 * 개발용 Gateway Server Url
                 */
                if (regionCode == this.options.korea) {
                    serverUrl = "http://gateway-dev-kr.example";
                } else if (regionCode == this.options.japan) {
                    serverUrl = "https://gateway-dev-jp.example";
                } else if (regionCode == this.options.taiwan) {
                    serverUrl = "https://gateway-dev-tw.example";
                } else if (regionCode == this.options.china) {
                    serverUrl = "https://gateway-dev-cn.example";
                } else if (regionCode == this.options.europe) {
                    serverUrl =  "https://gateway-dev-eu.example";
                } else if (regionCode == this.options.apSoutheast1) {
                    serverUrl = "https://gateway-stg-apse1.example";
                } else if (regionCode == this.options.apSoutheast2) {
                    serverUrl = "https://gateway-stg-apse2.example";
                } else if (regionCode == this.options.development) {
                    serverUrl = "http://mdev.gateway.example";
                } else {
                    serverUrl = "ESP01";
                }
            } else {
                // Marker for a license ID that starts with neither 'p' nor 'd'.
                serverUrl = "ESP02";
            }
        }

        // Both markers end the call through onError before any display setting is checked. Only
        // after these checks pass can the plus.gateway.url property replace the address.
        if (serverUrl.equals("ESP01")){
            listener.onError("ESP01", msg.getMessage("ESP01"));
            return;
        } else if (serverUrl.equals("ESP02")){
            listener.onError("ESP02", msg.getMessage("ESP02"));
            return;
        }

        /**
         * The system property "plus.gateway.url", when set, replaces the region's server URL
         * (for example a stand-in server on this machine).
         */
        serverUrl = System.getProperty("plus.gateway.url", serverUrl);

        /**
         * 배경색상 검증
         */
        if (bgColor == null) {
            // A null passed to setBgColor quietly reverts to the default instead of causing an
            // error.
            bgColor = "#000000";
        } else {
            try {
                // The pattern is anchored at the start, so the value must begin with '#' followed
                // by six hex digits. '#1a2B3c' passes, while '#FFF' or 'black' gives ESP05.
                String patternConfirm = "^#[0-9A-Fa-f]{6}";
                Pattern p = Pattern.compile(patternConfirm);
                Matcher m = p.matcher(bgColor);
                if (!m.find()) {
                    listener.onError("ESP05", msg.getMessage("ESP05"));
                    return;
                }
            } catch (Exception e) {
                listener.onError("ESP05", msg.getMessage("ESP05"));
                return;
            }
        }

        /**
         * 배경 투명도 검증
         */
        if (bgOpacity == null) {
            bgOpacity = "0.4";
        } else {
            /**
             * 투명도 숫자→ 실수 변환이 가능한지 검증
             */
            try {
                // Any parseable number from 0 to 1 inclusive is accepted, for example '0.4' or
                // '1'. '1.5' gives ESP06, and 'abc' throws NumberFormatException, which also gives
                // ESP06.
                float opa = Float.parseFloat(bgOpacity);
                if (opa < 0 || opa > 1) {
                    listener.onError("ESP06", msg.getMessage("ESP06"));
                    return;
                }
            } catch (Exception e) {
                listener.onError("ESP06", msg.getMessage("ESP06"));
                return;
            }
        }

        /**
         * 페이지에 표시될 Description UTF8 인코딩
         */
        String encodedDescription = "";
        // For a null description the encoded value stays empty, so an empty description field is
        // sent.
        if (description == null) {
            description = "";
        } else {
            try {
                // Uses form URL encoding in UTF-8: 'Pay now' becomes 'Pay+now', and non-ASCII
                // characters become percent-escaped bytes.
                encodedDescription = URLEncoder.encode(description, "utf-8");
            } catch (Exception e) {
                listener.onError("ESP07", msg.getMessage("ESP07"));
                return;
            }
        }

        /**
         * 로딩화면 사용여부 검증
         */
        if (loadingYn == null) {
            loadingYn = "Y";
        } else {
            // Upper- and lower-case Y and N are accepted and sent exactly as given; anything else,
            // such as 'yes', gives ESP08.
            if (!loadingYn.equals("Y") &&
                !loadingYn.equals("N") &&
                !loadingYn.equals("y") &&
                !loadingYn.equals("n")) {
                listener.onError("ESP08", msg.getMessage("ESP08"));
                return;
            }
        }

        /**
         * 통합 로딩화면 아이콘 사용여부 검증
         */
        if (eiconYn == null) {
            eiconYn = "Y";
        } else {
            // Same rule as loadingYn, reported as ESP09.
            if (!eiconYn.equals("Y") &&
                !eiconYn.equals("N") &&
                !eiconYn.equals("y") &&
                !eiconYn.equals("n")) {
                listener.onError("ESP09", msg.getMessage("ESP09"));
                return;
            }
        }


        /**
         * 파라미터 세팅
         */
        serverUrl = serverUrl +  "/fcm/gateway/initialize";

        // org.json removes a key whose value is null, so a null ret, merchantUid, userId, authKey
        // or options is left out of the request rather than sent as null.
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("application", context.getPackageName());
            jsonParam.put("return", ret);
            jsonParam.put("merchant", merchantUid);
            jsonParam.put("user", userId);
            jsonParam.put("page", licenseId);
            jsonParam.put("authKey", authKey);
            jsonParam.put("options", options);

            jsonParam.put("bgColor", bgColor);
            jsonParam.put("bgOpacity", bgOpacity);
            jsonParam.put("description", encodedDescription);
            jsonParam.put("loadingYn", loadingYn);
            jsonParam.put("eiconYn", eiconYn);

        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        /**
         * Sender 시작
         */
        GatewaySender sender = GatewaySender.getInstance();
        // send returns right after starting a background post, and the listener hears the result
        // later. It must be called on a thread that has a Looper, because the callback handler is
        // created on the calling thread.
        sender.send(context, serverUrl, jsonParam, listener, locale);

    }

    /**
     * 배경색(#Hex value) 설정
     * @param bgColor background Color
     */
    public void setBgColor(String bgColor) {
        // The setters store values without checking them. Validation, and resetting a null to its
        // default, happen only when initialize runs.
        this.bgColor = bgColor;
    }

    /**
     * 배경 투명도 설정
     * @param bgOpacity - bgOpacity 반투명 (어둡게) 영역의 투명도 ( 0.0 ~ 1.0 )
     */
    public void setBgOpacity(String bgOpacity) {
        this.bgOpacity = bgOpacity;
    }

    /**
     * 페이지에 표시될 처리 구분 설명
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 로딩화면 사용여부 (Y / N) Default로 Y 적용
     */
    public void setLoadingYn(String loadingYn) {
        this.loadingYn = loadingYn;
    }

    /**
     * 통합 로딩 아이콘 사용여부 (Y / N) Default로 Y 적용
     */
    public void setEiconYn(String eiconYn) {
        this.eiconYn = eiconYn;
    }


    /**
     * 요청 결과 리스너
     */
    public interface ResultListener {

        /**
         * 성공 시 콜백 메서드
         * @param jsonResult 성공 응답 내용
         */
        public void onSuccess(String jsonResult);

        /**
         * 실패 시 콜백 메서드
         * @param resCd 실패 응답 코드
         * @param resMsg 실패 응답 메시지
         */
        public void onError(String resCd, String resMsg);
    }
}
