package cn.uc.paysdk.common.security;

/**
 * The signer HttpSecurityUtil keeps for its RSA secure mode; payment signing itself goes through
 * NativeApi.
 */
public class RSASignature {
}
