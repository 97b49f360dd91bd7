/*
 * Dual-SIM helpers that read a slot's SIM state and place a call with an explicit ACTION_CALL,
 * pinned to a phone account picked by index. Callers must already hold the call and phone-state
 * permissions.
 */
package com.velretix.scan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 双卡：卡槽状态，和用指定卡槽拨号
 */
public class SimUtils {

    public static int getSimState(int slotIndex, Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState(slotIndex);
    }

    /**
     * 拨打电话，号码里的空格去掉，有该卡槽的通话账户时用它拨出
     */
    @SuppressLint("MissingPermission")
    public static void call(Context context, int slotIndex, String number) {
        // Spaces are removed, so a grouped number such as "138 1234 5678" is dialled as
        // 13812345678.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number.replace(" ", ""), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
        // Slots map onto the order of the call-capable accounts: with two accounts, slot 1 uses
        // the second. A slot past the end adds no account, so the system picks one.
        if (slotIndex < accounts.size()) {
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(slotIndex));
        }
        context.startActivity(intent);
    }
}
