package com.norvinor.sdk.model;

/**
 * Role details handed to AiwuSDK.OrderPay; the caller never fills it.
 */
public class RoleUserInfo {
}
