/*
 * Maps the message ids "ESP01" to "ESP09" to localized text, choosing one of several fixed
 * translation tables by comparing a shared static locale code against the fields of a LocaleCode
 * object. getInstance stores the requested language in that static locale and returns the single
 * Messages object. getMessage is static and reads that locale, so the language it uses is whatever
 * the most recent getInstance call set, or the Korea code if getInstance has not yet run. In every
 * table an id with no entry comes back unchanged.
 */
package com.gateway.client;

class Messages {

    /**
     * Single shared object, created lazily by the first getInstance call that finds it null, and
     * then handed to every later caller.
     */
    private static Messages instance = null;

    /**
     * Holds the codes compared in getMessage. Static initializers run in textual order, so this
     * must stay above locale, whose initializer reads codes.koreaCode; otherwise it would
     * dereference null.
     */
    private static LocaleCode codes = new LocaleCode();

    /**
     * One value shared by all callers: whichever getInstance call ran last decides the language of
     * every later getMessage call, across the whole process.
     */
    private static int locale = codes.koreaCode;

    /**
     * Messages 인스턴스 가져오기
     */
    static Messages getInstance(int language) {
        if (instance == null) {
            synchronized (Messages.class) {
                // The object is created while holding the class lock; it carries no state of its
                // own, since the locale lives in the static field.
                instance = new Messages();
            }
        }

        // Reassigned on every call, even when the object already exists, so changing language
        // means calling getInstance again with another code. Any int is accepted; a value matching
        // none of the five codes selects the English fallback table below.
        locale = language;

        return instance;
    }

    /**
     * Message Id 별 언어 메시지 리턴
     */
    static String getMessage(String msgId) {

        // Starts as the id itself. Together with each switch's default case, this makes an unknown
        // id echo back, e.g. getMessage("ESP10") returns "ESP10".
        String returnMessage = msgId;

        /**
         * 한국어 일 경우
         */
        if (locale ==  codes.koreaCode) {

            // A switch on a String throws NullPointerException when msgId is null, so callers must
            // pass a non-null id.
            switch (msgId) {
                case "ESP01" : returnMessage = "Region Code가 적절하지 않습니다."; break;
                case "ESP02" : returnMessage = "License ID가 적절하지 않습니다."; break;
                case "ESP03" : returnMessage = "네트워크 연결이 원활하지 않습니다. 3G, LTE 또는 Wifi 연결을 확인해주세요."; break;
                case "ESP04" : returnMessage = "통신처리 중 오류가 발생하였습니다."; break;
                case "ESP05" : returnMessage = "유효하지 않은 bgColor 입니다. 'ex) #000000'"; break;
                case "ESP06" : returnMessage = "유효하지 않은 Background Opacity 입니다. 'ex) 0 ~ 1'"; break;
                case "ESP07" : returnMessage = "유효하지 않은 desc 입니다. "; break;
                case "ESP08" : returnMessage = "유효하지 않은 loadingYN 입니다 'ex) Y / N' "; break;
                case "ESP09" : returnMessage = "유효하지 않은 useIconYN 입니다. 'ex) Y / N' "; break;

                default : returnMessage = msgId; break;
            }
        } else if (locale == codes.europeCode) {
            /**
             * 유럽 (영어) 일 경우
             */
            switch (msgId) {
                // Text identical to the final fallback table, so the Europe code and an unmatched
                // code give the same English output.
                case "ESP01" : returnMessage = "Region Code is invalid."; break;
                case "ESP02" : returnMessage = "License ID is invalid."; break;
                case "ESP03" : returnMessage = "No network connection found. Try again after connecting to Wi-Fi or your mobile data network."; break;
                case "ESP04" : returnMessage = "An error occurred in communicating processing."; break;
                case "ESP05" : returnMessage = "Background Color is invalid. 'ex) #000000'"; break;
                case "ESP06" : returnMessage = "Background Opacity is invalid. 'ex) 0 ~ 1'"; break;
                case "ESP07" : returnMessage = "Description is invalid."; break;
                case "ESP08" : returnMessage = "loadingYN is invalid. 'ex) Y / N' "; break;
                case "ESP09" : returnMessage = "useIconYN is invalid. 'ex) Y / N' "; break;

                default : returnMessage = msgId; break;
            }
        } else if (locale == codes.chinaCode) {

            // Same nine ids and key names as the other tables, with Chinese text in simplified
            // characters.
            switch (msgId) {
                case "ESP01" : returnMessage = "无法确认 Region Code。"; break;
                case "ESP02" : returnMessage = "无法确认 License ID。"; break;
                case "ESP03" : returnMessage = "无法连接网络，请确认WI-FI或者移动网络。"; break;
                case "ESP04" : returnMessage = "网络连接错误"; break;
                case "ESP05" : returnMessage = "无法确认，Background Color 'ex) #000000'"; break;
                case "ESP06" : returnMessage = "无法确认 Background Opacity 'ex) 0 ~ 1'"; break;
                case "ESP07" : returnMessage = "无法确认 desc"; break;
                case "ESP08" : returnMessage = "无法确认 loadingYN 'ex) Y / N' "; break;
                case "ESP09" : returnMessage = "无法确认 useIconYN 'ex) Y / N' "; break;

                default : returnMessage = msgId; break;
            }
        } else if (locale == codes.taiwanCode) {

            // Same ids as the China table, but the text uses traditional characters and different
            // wording.
            switch (msgId) {
                case "ESP01" : returnMessage = "無法確認 Region Code。"; break;
                case "ESP02" : returnMessage = "無法確認 License ID。"; break;
                case "ESP03" : returnMessage = "網路無法連線，請連上 WI-FI 或行動數據後再試一次"; break;
                case "ESP04" : returnMessage = "連線過程發生錯誤"; break;
                case "ESP05" : returnMessage = "無法確認 Background Color 'ex) #000000'"; break;
                case "ESP06" : returnMessage = "無法確認 Background Opacity 'ex) 0 ~ 1'"; break;
                case "ESP07" : returnMessage = "無法確認 desc"; break;
                case "ESP08" : returnMessage = "無法確認 loadingYN 'ex) Y / N' "; break;
                case "ESP09" : returnMessage = "無法確認 useIconYN 'ex) Y / N' "; break;

                default : returnMessage = msgId; break;
            }
        } else if (locale == codes.japanCode) {

            switch (msgId) {
                case "ESP01" : returnMessage = "Region Code が確認できません。"; break;
                case "ESP02" : returnMessage = "License ID が確認できません。"; break;
                case "ESP03" : returnMessage = "接続中のネットワークがありません Wi-Fiかモバイルデータを実行してからリトライしてください。"; break;
                case "ESP04" : returnMessage = "通信処理中エラーが発生しました。"; break;
                case "ESP05" : returnMessage = "Background Color が確認できません。'ex) #000000'"; break;
                case "ESP06" : returnMessage = "Background Opacity が確認できません。 'ex) 0 ~ 1'"; break;
                case "ESP07" : returnMessage = "desc が確認できません。"; break;
                case "ESP08" : returnMessage = "loadingYN が確認できません。 'ex) Y / N' "; break;
                case "ESP09" : returnMessage = "useIconYN が確認できません。 'ex) Y / N' "; break;

                default : returnMessage = msgId; break;
            }
        } else {
            /**
             * 한국어 또는 그 외 다른 언어 일 경우
             */
            switch (msgId) {
                // Reached for any locale equal to none of the five codes compared above. For
                // example, getMessage("ESP02") here returns "License ID is invalid."
                case "ESP01" : returnMessage = "Region Code is invalid."; break;
                case "ESP02" : returnMessage = "License ID is invalid."; break;
                case "ESP03" : returnMessage = "No network connection found. Try again after connecting to Wi-Fi or your mobile data network."; break;
                case "ESP04" : returnMessage = "An error occurred in communicating processing."; break;
                case "ESP05" : returnMessage = "Background Color is invalid. 'ex) #000000'"; break;
                case "ESP06" : returnMessage = "Background Opacity is invalid. 'ex) 0 ~ 1'"; break;
                case "ESP07" : returnMessage = "Description is invalid."; break;
                case "ESP08" : returnMessage = "loadingYN is invalid. 'ex) Y / N' "; break;
                case "ESP09" : returnMessage = "useIconYN is invalid. 'ex) Y / N' "; break;

                default : returnMessage = msgId; break;
            }
        }
        // Always non-null: either a table entry or the original id.
        return returnMessage;

    }
}
