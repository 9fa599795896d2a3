// Stand-in for FlyVerify one-click login (a sign-in service), which no registry serves: it never signs
// anyone in; each request fails with a VerifyException.
package cn.fly.verify.common.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
