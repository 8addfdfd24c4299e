/*
 * Keeps two independent breadcrumb stacks, one for the address list and one for the address book,
 * each pairing a list of open activities with a list of titles. start* resets a stack and seeds
 * the root title, push* adds one title and one activity per screen, and pop*To trims back to a
 * title position, finishing the activities above it. Because the root title has no activity, a
 * stack's titles normally run one longer than its activities. All state is static and shared by
 * every caller.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;

import com.meldenix.amoffice.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LongClickIntoEditClosure {
    private static LinkedList<Activity> addressListActivities = new LinkedList<>();
    private static LinkedList<String> addressListTitles = new LinkedList<>();
    private static LinkedList<Activity> addressBookActivities = new LinkedList<>();
    private static LinkedList<String> addressBookTitles = new LinkedList<>();

    private static String addressListLocation;
    private static String addressBookLocation;

    /**
     * Clears any earlier stack and remembers location, which popAddressListTo(1) later returns as
     * the log location.
     */
    public static void startAddressList(Context context, String location) {
        addressListActivities.clear();
        addressListTitles.clear();
        addressListTitles.add(context.getString(R.string.address_list));
        LongClickIntoEditClosure.addressListLocation = location;
    }

    public static void startAddressBook(Context context, String location) {
        addressBookActivities.clear();
        addressBookTitles.clear();
        addressBookTitles.add(context.getString(R.string.address_book));
        LongClickIntoEditClosure.addressBookLocation = location;
    }

    /**
     * Re-adds the root title if it is gone, e.g. after finishAddressList cleared everything, so
     * title index 0 stays the root and title i+1 matches activity i.
     */
    public static void pushAddressList(String label, Activity activity) {
        if (!addressListTitles.contains(activity.getString(R.string.address_list))) {
            addressListTitles.add(activity.getString(R.string.address_list));
        }
        addressListTitles.add(label);
        addressListActivities.add(activity);
    }

    public static void pushAddressBook(String label, Activity activity) {
        if (!addressBookTitles.contains(activity.getString(R.string.address_book))) {
            addressBookTitles.add(activity.getString(R.string.address_book));
        }
        addressBookTitles.add(label);
        addressBookActivities.add(activity);
    }

    /**
     * Finishes every tracked activity not already finishing, then empties both lists, the root
     * title included.
     */
    public static void finishAddressList() {
        for (Activity activity : addressListActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        addressListActivities.clear();
        addressListTitles.clear();
    }

    public static void finishAddressBook() {
        for (Activity activity : addressBookActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        addressBookActivities.clear();
        addressBookTitles.clear();
    }

    /**
     * target is a 1-based title position: 1 closes the whole stack, while k above 1 keeps titles
     * 0..k-1 and activities 0..k-2, e.g. titles [root, A, B, C] with activities [a, b, c] and
     * target 2 finish c and b and leave [root, A] and [a]. Log data comes from the kept top
     * activity when it implements LogInfo. target must not exceed the activity count plus one, as
     * the index is not checked; 0 or below changes nothing and returns an empty map.
     */
    public static Map<String, String> popAddressListTo(int target) {
        Map<String, String> logExtMap = new HashMap<>();
        if (target == 1) {
            finishAddressList();
            logExtMap.put("location", addressListLocation);
        } else if (target > 1) {
            Activity keep = addressListActivities.get(target - 2);
            if (keep instanceof LogInfo) {
                logExtMap.put("location", ((LogInfo) keep).getLogViewId());
                if (((LogInfo) keep).getLogExtInfo() != null && ((LogInfo) keep).getLogExtInfo().size() > 0) {
                    logExtMap.putAll(((LogInfo) keep).getLogExtInfo());
                }
            }
            // Removes from the end so the lower indexes stay valid while elements are removed.
            for (int i = addressListActivities.size() - 1; i >= target - 1; i--) {
                if (!addressListActivities.get(i).isFinishing()) {
                    addressListActivities.get(i).finish();
                }
                addressListActivities.remove(i);
            }
            for (int i = addressListTitles.size() - 1; i >= target; i--) {
                addressListTitles.remove(i);
            }
        }
        return logExtMap;
    }

    /**
     * Mirrors popAddressListTo for the address book stack.
     */
    public static Map<String, String> popAddressBookTo(int target) {
        Map<String, String> logExtMap = new HashMap<>();
        if (target == 1) {
            finishAddressBook();
            logExtMap.put("location", addressBookLocation);
        } else if (target > 1) {
            Activity keep = addressBookActivities.get(target - 2);
            if (keep instanceof LogInfo) {
                logExtMap.put("location", ((LogInfo) keep).getLogViewId());
                if (((LogInfo) keep).getLogExtInfo() != null && ((LogInfo) keep).getLogExtInfo().size() > 0) {
                    logExtMap.putAll(((LogInfo) keep).getLogExtInfo());
                }
            }
            for (int i = addressBookActivities.size() - 1; i >= target - 1; i--) {
                if (!addressBookActivities.get(i).isFinishing()) {
                    addressBookActivities.get(i).finish();
                }
                addressBookActivities.remove(i);
            }
            for (int i = addressBookTitles.size() - 1; i >= target; i--) {
                addressBookTitles.remove(i);
            }
        }
        return logExtMap;
    }

    /**
     * Returns the live list, so changes made by the caller alter the stack itself.
     */
    public static List<String> getAddressListTitles() {
        return addressListTitles;
    }

    public static List<String> getAddressBookTitles() {
        return addressBookTitles;
    }

    /**
     * Drops the last title and last activity without finishing that activity; each list is checked
     * on its own, so an empty one is skipped.
     */
    public static void popAddressList() {
        if (addressListTitles.size() > 0) {
            addressListTitles.removeLast();
        }
        if (addressListActivities.size() > 0) {
            addressListActivities.removeLast();
        }
    }

    public static void popAddressBook() {
        if (addressBookTitles.size() > 0) {
            addressBookTitles.removeLast();
        }
        if (addressBookActivities.size() > 0) {
            addressBookActivities.removeLast();
        }
    }
}
