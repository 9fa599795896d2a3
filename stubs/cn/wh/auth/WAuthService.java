// Stand-in for the cn.wh.auth one-click login (a sign-in service: it never signs anyone in).
package cn.wh.auth;

public interface WAuthService {
    Object getAuthResult(Object a0);
}
