// Stand-in for the QQ connect SDK (a sign-in service: it never signs anyone in): the token of a
// sign-in, never filled here.
package com.tencent.connect.auth;

public class QQToken {
}
