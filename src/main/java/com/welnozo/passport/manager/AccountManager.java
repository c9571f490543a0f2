package com.welnozo.passport.manager;

import com.google.gson.Gson;
import com.utils.LocalUserInfo;
import com.welnozo.passport.api.ReportApi;
import com.welnozo.passport.entity.Latest;
import com.welnozo.passport.entity.LatestData;
import com.welnozo.passport.entity.Sub;
import com.welnozo.passport.event.CircleUpdateEvent;
import com.welnozo.passport.passportcore.Message;
import com.welnozo.passport.passportcore.OnNotifyListener;
import com.welnozo.passport.passportcore.PassportCoreWrapper;
import com.welnozo.passport.passportcore.Subscription;
import com.welnozo.passport.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The signed-in user's circles: the followed and recommended ones from the server, whose messages
 * it writes into the message store, and the results of a search.
 */
public class AccountManager implements OnNotifyListener {
    /** CircleUpdateEvent ids that are no circle: the circle lists changed, the search results are in. */
    public static final int CIRCLES_CHANGED = 1;
    public static final int SEARCH_DONE = 8;
    /** Circles the home list leaves out: the system circle and the "发现" circle. */
    private static final List<Integer> NOT_LISTED = Arrays.asList(2, 3);
    private static final int MESSAGE_PAGE = 100;

    /**
     * Created eagerly. The constructor makes it the core's notify listener, so core callbacks
     * reach this instance.
     */
    private static final AccountManager instance = new AccountManager();

    private final PassportCoreWrapper core = PassportCoreWrapper.getInstance();
    private List<Subscription> concerned = new ArrayList<Subscription>();
    private List<Subscription> recommended = new ArrayList<Subscription>();
    private List<Subscription> searched = new ArrayList<Subscription>();
    private String coreMobile;
    private boolean fromConcernTab;
    /** Follow changes made here, and those the server has not answered yet. */
    private int changes;
    /**
     * changes and unanswered are read and written only under this object's lock.
     */
    private int unanswered;

    public static AccountManager getInstance() {
        return instance;
    }

    private AccountManager() {
        core.setOnNotifyListener(this);
    }

    private static ReportApi api() {
        // A new API object is built per call, on the app's current base URL.
        return RxService.createApi(ReportApi.class, BaseApp.getInstance().getBaseUrl());
    }

    private static String mobile() {
        // Every request uses the number stored under "oldMobile" at the moment of the call.
        return LocalUserInfo.getInstance(BaseApp.getInstance()).getUserInfo("oldMobile");
    }

    /**
     * Loads the user's circles from the server and writes their messages into the store, then,
     * per followed circle, its newest message and unread count. Blocking: for the io thread.
     */
    public LatestData getLatestData() {
        String mobile = mobile();
        boolean current;
        int seen;
        synchronized (this) {
            // lists asked for while a change is on its way to the server may not hold it yet
            current = unanswered == 0;
            // seen lets the later check notice a follow change made during the requests.
            seen = changes;
        }
        // These are blocking calls, and a network error is thrown to the caller.
        List<Subscription> newConcerned = api().getConcernedCircles(mobile).toBlocking().first();
        List<Subscription> newRecommended = api().getRecommendedCircles(mobile).toBlocking().first();
        boolean changed;
        synchronized (this) {
            if (!mobile.equals(coreMobile)) {
                // There is one database per mobile number. The core is reopened when the number
                // changes, before any message is written.
                core.initPassportCore(BaseApp.getInstance().getDatabasePath("passport_" + mobile + ".db").getPath(), 0, 0);
                coreMobile = mobile;
            }
            // Server lists replace the local ones only if nothing changed locally meanwhile, or
            // they could undo a fresh follow. Ids are compared in order, so a reordering counts as
            // a change.
            changed = current && seen == changes
                    && (!ids(newConcerned).equals(ids(concerned)) || !ids(newRecommended).equals(ids(recommended)));
            if (changed) {
                concerned = newConcerned;
                recommended = newRecommended;
            }
        }
        // Messages load for every followed circle, including the unlisted 2 and 3.
        for (Subscription subscription : getConcernedSubscriptions()) {
            writeMessages(subscription.circle_id, 0);
        }
        if (changed) {
            // Posted after the messages are written, so listeners find them in the store.
            EventBus.getDefault().post(new CircleUpdateEvent(CIRCLES_CHANGED));
        }
        List<Latest> latests = new ArrayList<Latest>();
        int unreadNum = 0;
        for (Subscription subscription : getConcernedSubscriptions()) {
            if (NOT_LISTED.contains(subscription.circle_id)) {
                continue;
            }
            latests.add(latest(subscription));
            if (MessageCache.getInstance().hasUnread(subscription.circle_id)) {
                // This counts circles with unread messages, not messages.
                unreadNum++;
            }
        }
        Collections.sort(latests);
        return new LatestData(unreadNum, latests);
    }

    /** The followed circle with its newest message, or null when it is not followed. */
    public Latest getLatest(int circleId) {
        Subscription subscription = find(getConcernedSubscriptions(), circleId);
        return subscription == null ? null : latest(subscription);
    }

    private static Latest latest(Subscription subscription) {
        return new Latest(new Sub(subscription), MessageCache.getInstance().getLatestMsg(subscription.circle_id));
    }

    public boolean containsCircle(int circleId) {
        return find(getConcernedSubscriptions(), circleId) != null;
    }

    public boolean isSubscribed(int circleId) {
        return containsCircle(circleId);
    }

    public synchronized Subscription[] getConcernedSubscriptions() {
        // A copy, so callers iterate without the lock and later changes do not reach it.
        return concerned.toArray(new Subscription[0]);
    }

    public synchronized Subscription[] getRecommendedSubscriptions() {
        return recommended.toArray(new Subscription[0]);
    }

    public synchronized Subscription[] getSearchedSubscriptions() {
        return searched.toArray(new Subscription[0]);
    }

    /** Set before subscribe when the circle was opened from the concern tab's search. */
    public synchronized void setFromConcernTab(boolean fromConcernTab) {
        this.fromConcernTab = fromConcernTab;
    }

    /**
     * Searches the circles' names and descriptions (only the followed ones when concernedOnly);
     * CircleUpdateEvent(8) tells that getSearchedSubscriptions has the results.
     */
    public void search(final String keyword, final boolean concernedOnly) {
        api().searchCircles(keyword.trim())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Subscription>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("search failure: " + e);
                        // A failed search posts empty results, so whoever waits for SEARCH_DONE
                        // still hears back.
                        onNext(new ArrayList<Subscription>());
                    }

                    @Override
                    public void onNext(List<Subscription> result) {
                        synchronized (AccountManager.this) {
                            searched = new ArrayList<Subscription>();
                            for (Subscription subscription : result) {
                                // The filter uses the followed list as it stands when the results
                                // arrive.
                                if (!concernedOnly || find(concerned, subscription.circle_id) != null) {
                                    searched.add(subscription);
                                }
                            }
                        }
                        EventBus.getDefault().post(new CircleUpdateEvent(SEARCH_DONE));
                    }
                });
    }

    /** Follows the circles at once; the server is told in the background. */
    public boolean subscribe(Integer[] circleIds) {
        synchronized (this) {
            // Counted before the request, so a getLatestData already loading drops its stale
            // lists.
            changes++;
            unanswered++;
            for (int circleId : circleIds) {
                // Only circles known from recommendations or search results, and not yet followed,
                // are added locally. Every id is still sent to the server.
                Subscription subscription = find(recommended, circleId);
                if (subscription == null) {
                    subscription = find(searched, circleId);
                }
                if (subscription == null || find(concerned, circleId) != null) {
                    continue;
                }
                concerned.add(subscription);
                recommended.remove(subscription);
            }
            // The flag covers one subscribe only, and then clears the search results.
            if (fromConcernTab) {
                searched = new ArrayList<Subscription>();
                fromConcernTab = false;
            }
        }
        // The ids are passed on so their messages load once the server accepts.
        send(api().subscribe(mobile(), join(circleIds)), circleIds);
        // Posted before the server answers.
        EventBus.getDefault().post(new CircleUpdateEvent(CIRCLES_CHANGED));
        return true;
    }

    /** Stops following the circles at once; the server is told in the background. */
    public boolean unsubscribe(Integer[] circleIds) {
        synchronized (this) {
            changes++;
            unanswered++;
            for (int circleId : circleIds) {
                Subscription subscription = find(concerned, circleId);
                if (subscription != null) {
                    concerned.remove(subscription);
                    // Unfollowed circles go back to the end of the recommendations.
                    recommended.add(subscription);
                }
            }
        }
        send(api().unsubscribe(mobile(), join(circleIds)), null);
        EventBus.getDefault().post(new CircleUpdateEvent(CIRCLES_CHANGED));
        return true;
    }

    /** The store asks for messages of a circle it lacks. */
    @Override
    public void OnPull(final int circleID, final long fromTime, int cnt) {
        // writeMessages blocks, so the pull runs on the io thread.
        Observable.just(circleID).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("pull failure: " + e);
            }

            @Override
            public void onNext(Integer circleId) {
                writeMessages(circleId, fromTime);
            }
        });
    }

    /** The store has new messages of a circle. */
    @Override
    public void OnUpdate(int circleID) {
        // Marked before posting, so receivers reading MessageCache see the update.
        MessageCache.getInstance().markUpdate(circleID);
        EventBus.getDefault().post(new CircleUpdateEvent(circleID));
    }

    /** Fetches the circle's messages sent after from, page by page, and writes them into the store. */
    private void writeMessages(int circleId, long from) {
        List<Message> messages;
        do {
            // A full page of 100 means more may follow: 250 messages take pages of 100, 100 and
            // 50, and exactly 200 end on an empty third request.
            messages = api().getMessages(circleId, from, MESSAGE_PAGE).toBlocking().first();
            if (!messages.isEmpty()) {
                core.writeMessageBatch(new Gson().toJson(messages));
                // Each page is written and finished as its own batch.
                core.finishWriteBatch();
                // The next page starts after the last message's send time, the newest of an
                // oldest-first page.
                from = messages.get(messages.size() - 1).send_time;
            }
        } while (messages.size() == MESSAGE_PAGE);
    }

    /** Sends a change to the server off the main thread, then loads the messages of newly followed circles. */
    private void send(Observable<ResponseBody> change, final Integer[] followed) {
        change.subscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("subscription change failure: " + e);
                // Both outcomes count as answered; otherwise getLatestData would never take server
                // lists again.
                answered();
            }

            @Override
            public void onNext(ResponseBody body) {
                body.close();
                answered();
                if (followed != null) {
                    for (int circleId : followed) {
                        writeMessages(circleId, 0);
                    }
                }
            }
        });
    }

    private synchronized void answered() {
        unanswered--;
    }

    private static Subscription find(List<Subscription> subscriptions, int circleId) {
        for (Subscription subscription : subscriptions) {
            if (subscription.circle_id == circleId) {
                return subscription;
            }
        }
        return null;
    }

    private static Subscription find(Subscription[] subscriptions, int circleId) {
        return find(Arrays.asList(subscriptions), circleId);
    }

    private static List<Integer> ids(List<Subscription> subscriptions) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Subscription subscription : subscriptions) {
            ids.add(subscription.circle_id);
        }
        return ids;
    }

    private static String join(Integer[] ids) {
        StringBuilder joined = new StringBuilder();
        for (Integer id : ids) {
            // There is no leading or trailing comma: {3, 5, 9} gives "3,5,9", and an empty array
            // gives "".
            joined.append(joined.length() == 0 ? "" : ",").append(id);
        }
        return joined.toString();
    }
}
