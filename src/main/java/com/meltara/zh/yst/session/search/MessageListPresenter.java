/*
 * Builds a calendar of day cells for the date-based message search and hands the rows to the view.
 * It covers every day from the first day of the month of the earliest returned message up to
 * today, and marks the days that have a message. setActor must come first, because it stores the
 * view and reads the peer id from the activity's launch intent, and loadSearchData then passes
 * that id to the SDK search. loadSearchData runs the search, converts the result with
 * buildDateGroups and calls setDataAndNotify. jumpToMessage later opens the chat at whichever
 * message the view reports as clicked.
 */
package com.meltara.zh.yst.session.search;

import android.app.Activity;
import android.content.Intent;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.search.SearchManager;
import com.meltara.zh.sdk.im.api.search.model.SearchDateParam;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.session.search.model.SearchQuery;

import app.chat.ChatNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MessageListPresenter implements MessageListContract.Presenter {
    private List<SearchQuery> items;
    private MessageListContract.View2 view;
    /**
     * Set from the "peerid" intent extra in attachView; it is -1 when the extra is missing and 0
     * before any view has been attached.
     */
    private long peerId;

    MessageListPresenter() {

    }

    @Override
    public void setActor(MessageListContract.View2 view) {
        attachView(view);
    }

    @Override
    public void jumpToMessage(IMessage message) {
        // Group and single targets open different chat screens positioned at the message id; any
        // other target type opens nothing.
        if (message.getTargetType() == MsgActorType.GROUP) {
            ZhServiceLocator.getService(ChatNavigator.class).openGroupChatAtMessage(view.getContext(), message.getTargetId(), message.getId());
        } else if (message.getTargetType() == MsgActorType.SINGLE) {
            ZhServiceLocator.getService(ChatNavigator.class).openSingleChatFromSearch(view.getContext(), message.getTargetId(), message.getId(), false);
        }
    }

    public void attachView(MessageListContract.View2 view) {
        this.view = view;
        Activity activity = view.getContext();
        Intent intent = activity.getIntent();
        // Without a launch intent there is no peer to search, so the screen is closed and peerId
        // keeps its earlier value.
        if (intent == null) {
            activity.finish();
        } else {
            this.peerId = intent.getLongExtra("peerid", -1);
        }
    }

    @Override
    public List<SearchQuery> getItems() {

        return items;
    }

    @Override
    public void loadSearchData() {
        Date todayDate = new Date();
        Calendar endCalendar = Calendar.getInstance(Locale.CHINA);
        endCalendar.setTime(todayDate);
        // Truncating now to local midnight gives todayZeroDate, which identifies today's cell.
        // Adding one day then gives tomorrow's midnight, which is both the exclusive end of the
        // grid and the search's toTime bound.
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        Date todayZeroDate = endCalendar.getTime();
        endCalendar.add(Calendar.DATE, 1);
        SearchDateParam param = new SearchDateParam();
        param.targetId = peerId;
        param.toTime = endCalendar.getTimeInMillis();
        // The result is returned directly rather than through a callback, so this waits for the
        // SDK; on failure the view is left untouched.
        Result<List<IMessage>> result = ZHOpenSDK.getManager(SearchManager.class).searchDateMessage(param);
        if (result.isSuc()) {
            List<IMessage> messages = result.result();
            Calendar startCalendar = Calendar.getInstance(Locale.CHINA);
            // The grid starts at day 1, midnight, of the month of the first returned message, so
            // it always opens on a month boundary.
            startCalendar.setTimeInMillis(messages.get(0).getTime());
            startCalendar.set(Calendar.DATE, 1);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            items = buildDateGroups(startCalendar, endCalendar, todayZeroDate, messages);
            view.setDataAndNotify(items);
        }
    }

    /**
     * Walks one day at a time from startCalendar, advancing it in place, until endCalendar. Each
     * day gets a type-1 cell, and each month's first day also gets a type-0 title and type-2
     * padding. Example: if the earliest message falls in a 31-day month and today is the 2nd of
     * the next month, the loop yields 33 day cells and two titles.
     */
    private List<SearchQuery> buildDateGroups(Calendar startCalendar,
                                              Calendar endCalendar,
                                              Date todayZeroDate,
                                              List<IMessage> messages) {
        System.currentTimeMillis();
        Date startDate = startCalendar.getTime();
        Date endDate = endCalendar.getTime();
        List<SearchQuery> itemList = new ArrayList<>();
        IMessage message = null;
        Calendar tempCalendar = null;
        // tempCalendar holds the time of the next unmatched message; it stays null for an empty
        // list, so no day is given a message.
        if (messages.size() > 0) {
            message = messages.get(0);
            tempCalendar = Calendar.getInstance(Locale.CHINA);
            tempCalendar.setTimeInMillis(message.getTime());
        }
        for (; endDate.after(startCalendar.getTime()); startCalendar.add(Calendar.DATE, 1)) {
            IMessage realMessage = null;
            // Only the head of the list is compared with each day, and only once. Messages are
            // therefore consumed in ascending time order with at most one per day, and a matched
            // message is removed from the caller's list itself.
            if (tempCalendar != null && tempCalendar.get(Calendar.YEAR) == startCalendar.get(Calendar.YEAR)
                    && tempCalendar.get(Calendar.MONTH) == startCalendar.get(Calendar.MONTH)
                    && tempCalendar.get(Calendar.DAY_OF_MONTH) == startCalendar.get(Calendar.DAY_OF_MONTH)) {
                realMessage = message;
                messages.remove(0);
                if (messages.size() > 0) {
                    message = messages.get(0);
                    tempCalendar.setTimeInMillis(message.getTime());
                }
            }
            int date = startCalendar.get(Calendar.DATE);
            boolean isFirst = date == 1;
            int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
            // The displayed name is the day of the month as text; the weekday goes into the
            // filter, which supplies getLevel below.
            SearchQuery.QueryFilter filter = new SearchQuery.QueryFilter(String.valueOf(date), dayOfWeek);
            filter.setVisible(isFirst);
            filter.setMessage(realMessage);
            Date lastDate = startCalendar.getTime();
            // startDate is always day 1 of a month here, so the summary, year 年 plus month 月 with
            // the zero-based month shifted by one, lands only on month starts.
            if (isFirst || lastDate.equals(startDate)) {
                filter.setSummary((startCalendar.get(Calendar.YEAR) + "年" + (startCalendar.get(Calendar.MONTH) + 1) + "月"));
            }
            // Today's cell is both selected and enabled. The adapter shows its today label only
            // for that pair, and it starts with the last added row selected, which is this cell.
            if (lastDate.equals(todayZeroDate)) {
                filter.setSelected(true);
                filter.setEnabled(true);
            }
            // A visible filter opens a new month. It adds a title row carrying the summary, then
            // one type-2 spacer for each level above 1 reported by the filter, and only then the
            // day cell.
            if (filter.isVisible()) {
                itemList.add(new SearchQuery(0, filter.getSummary()));
                int level = filter.getLevel();
                for (int i = 1; i < level; i++) {
                    itemList.add(new SearchQuery(2));
                }
            }
            itemList.add(new SearchQuery(1, filter));
        }
        return itemList;
    }
}
