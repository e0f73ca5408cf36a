package com.zalbetro.sdk.juefengsdk.interf;

/**
 * 实名认证回调，JFSDK.verified 只保存它.
 */
public interface VerifiedListener {
}
