/*
 * Receives the result of an image decode: a ZXing Result on success, or a failure type code with
 * reason text.
 */
package com.velretix.scan.scanner.decode;

import com.google.zxing.Result;

public interface DecodeImageCallback {

    void decodeSucceed(Result result);

    void decodeFail(int type, String reason);

}
