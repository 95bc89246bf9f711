package unnamed;

/** Told which membership the user picked in the membership search list. */
public interface MembershipSelectListener {
    void onMembershipSelected(String membership);
}
