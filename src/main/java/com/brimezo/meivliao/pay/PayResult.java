package com.brimezo.meivliao.pay;

import java.util.Map;

/**
 * Result map handed back by the Alipay SDK's payV2: "resultStatus" ("9000" paid, "8000" being
 * confirmed, anything else failed) and "result" (the signed order text to verify).
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        // Parsed once here; parseResult reads the same map again if called later.
        parseResult();
    }

    /**
     * Reads the status and result out of the SDK's map; a null map leaves both null.
     */
    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map leaves its field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
