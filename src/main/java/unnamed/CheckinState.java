/*
 * Immutable snapshot of one user's check-in record, built elsewhere and only read here.
 */
package unnamed;

/**
 * The local daily check-in record of one user, as the Mine tab shows it: streak is the run of
 * consecutive days ending today (or yesterday while today is open), cycleDay the day 1..7 of the
 * week strip that today is, rewardXp what the next check-in gives.
 */
public final class CheckinState {
    public final boolean checkedIn;
    /**
     * The date of the last check-in, in whatever text form its producer stores.
     */
    public final String lastDate;
    public final int streak;
    /**
     * The 1..7 range is not checked here.
     */
    public final int cycleDay;
    public final int rewardXp;

    public CheckinState(boolean checkedIn, String lastDate, int streak, int cycleDay, int rewardXp) {
        this.checkedIn = checkedIn;
        this.lastDate = lastDate;
        this.streak = streak;
        this.cycleDay = cycleDay;
        this.rewardXp = rewardXp;
    }
}
