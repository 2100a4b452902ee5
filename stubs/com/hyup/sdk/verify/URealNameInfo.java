// Stand-in for outside code: the HYUP platform SDK's real-name check result.
package com.hyup.sdk.verify;

public class URealNameInfo {

    private final boolean realname;
    private final int age;
    private final boolean typeQuery;

    public URealNameInfo(boolean realname, int age, boolean typeQuery) {
        this.realname = realname;
        this.age = age;
        this.typeQuery = typeQuery;
    }

    public boolean isRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }

    public boolean isTypeQuery() {
        return typeQuery;
    }
}
