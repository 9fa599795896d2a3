package com.obdario.member.model;

/**
 * Two "new" flags of the member's wallet entries (for example new points to look at). Both start
 * unset, so a fresh MemberStatus marks nothing as new.
 */
public class MemberStatus {

    private boolean primaryStatus;
    private boolean secondaryStatus;

    public boolean hasPrimaryStatus() {
        return primaryStatus;
    }

    public void setPrimaryStatus(boolean primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    public boolean hasSecondaryStatus() {
        return secondaryStatus;
    }

    public void setSecondaryStatus(boolean secondaryStatus) {
        this.secondaryStatus = secondaryStatus;
    }
}
