/*
 * Builds the member list the view shows and handles taps on it. initData takes either a group or a
 * single user. For a group, it subscribes to owner and membership changes and fetches up to 38
 * members. For a single user, that user is listed alone. mMembers keys the fetched members by id
 * and is rebuilt into an ordered list on each showData. mAllMembers collects self plus the result
 * of a second fetch and seeds the contact picker. Taps open the picker, a member screen, a contact
 * or person page, or a customer-service link.
 */
package com.meltara.zh.yst.chatdetail.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.MemberChangeResult;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.activity.ContactActivity;
import com.meltara.zh.yst.chatdetail.group.GroupMemberActivity;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import app.blockcanary.CustomerServiceRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupMembersPresenter implements GroupMembersContract.Presenter {
	/**
	 * Negative ids mark the add and delete placeholder cells; itemAction matches on them, and
	 * showData strips them from mMembers before building the list.
	 */
	public static final int ADD_VIEW_ID = -10000001;
	public static final int DEL_VIEW_ID = -10000002;
	private HashMap<Long, GroupMember> mMembers;
	private GroupMembersContract.View2 iActor;
	private IGroup mGroup = null;
	private IUser mUser = null;
	private GroupMember mSelf = null;
	private Observation<List<MemberChangeResult>> mMemberChangeListener;
	private Observation<IGroup> mGroupInfoChangeListener;
	/**
	 * Cleared while a customer-link request is pending, so further taps on other members are
	 * ignored until either callback sets it back.
	 */
	private boolean isFirstClick = true;
	private Activity context;
	private GroupMember addMark = null;
	private GroupMember delMark = null;
	/**
	 * Self followed by the members from the second fetch; handed to the contact picker as the
	 * users it starts with.
	 */
	private List<IUser> mAllMembers = new ArrayList<IUser>();
	/**
	 * Used both as the first fetch's member limit and as the cap on listed member cells before the
	 * markers are added.
	 */
	private static final int MEMBER_SHOW_MAX = 38;
	private MemberNameComparator compare = new MemberNameComparator();

	public GroupMembersPresenter() {
		Result<IUser> result
				= ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
		// When the login user cannot be read, mSelf stays null; every later use of it checks for
		// that.
		if (result.isSuc()) {
			mSelf = new GroupMember(result.result());
		}
		addMark = new GroupMember(ADD_VIEW_ID);
		delMark = new GroupMember(DEL_VIEW_ID);
		mMembers = new HashMap<Long, GroupMember>();
	}

	@Override
	public void clearListener() {
		if (mMemberChangeListener != null)
			mMemberChangeListener.setObserver(null);
		if (mGroupInfoChangeListener != null)
			mGroupInfoChangeListener.setObserver(null);
	}

	/**
	 * Keyed by id, so a duplicate id replaces the earlier entry.
	 */
	private void addMember(GroupMember member) {
		mMembers.put(member.getMemberId(), member);
	}

	private void showData() {
		// Single-user mode lists the user, plus the add marker when the user is not self and the
		// session is neither a message-notify nor a fixed session.
		if (mUser != null) {
			List<GroupMember> contacts = new ArrayList<GroupMember>();
			contacts.add(new GroupMember(mUser));
			if (mSelf != null && mSelf.getMemberId() != mUser.getId()
					&& !SessionCache.inst().isMessageNotify(mUser.getId())
                    && !SessionCache.inst().isSessionFixed(mUser.getId())) {
				contacts.add(addMark);

			}
			iActor.showData(contacts);
		} else {
			// Self, the owner and the markers are taken out so that only ordinary members are
			// sorted; each is then put back at a fixed place. These removals change mMembers
			// itself, so a later call finds no owner entry and uses an id-only one.
			mMembers.remove(addMark.getMemberId());
			mMembers.remove(delMark.getMemberId());
			if (mSelf != null) {
				mMembers.remove(mSelf.getMemberId());
			}
			GroupMember owner = mMembers.remove(mGroup.getOwnerId());

			List<GroupMember> members = new ArrayList<GroupMember>();
			members.addAll(mMembers.values());
			Collections.sort(members, compare);
			
			boolean isOnerSelf = (mSelf != null
					&& mSelf.getMemberId() == mGroup.getOwnerId());

			// When self is the owner, self leads and the list is cut to 38 cells. Type 1 then adds
			// the add marker, and also the delete marker when the list holds more than 2 cells.
			// Example: self plus one member gives 3 cells after the add marker, so the delete
			// marker is added; self alone gives 2, so it is not.
			if (isOnerSelf) {
				members.add(0, mSelf);
				for (int i = members.size() - 1; i >= MEMBER_SHOW_MAX; i--) {
					members.remove(i);
				}
				if(mGroup.getGroupType() == 1) {
	                members.add(addMark);
	                if (members.size() > 2) {
	                    members.add(delMark);
	                }
                }
			} else {
				// Otherwise the order is owner, then self, then the sorted rest, cut to 39 cells.
				// An owner missing from the fetch gets an id-only entry with an empty name.
				if (mSelf != null) {
					members.add(0, mSelf);
				}
				members.add(0, owner != null ? owner : new GroupMember(mGroup.getOwnerId()));
				for (int i = members.size() - 1; i >= MEMBER_SHOW_MAX + 1; i--) {
					members.remove(i);
				}
                if(mGroup.getGroupType() == 1) {
                    members.add(addMark);
                }
			}
			iActor.showData(members);
		}
	}

	@Override
	public void itemAction(GroupMember gm) {
		// A real member first has its info refreshed; its contact page then opens unless its
		// session is a message-notify session.
		if (gm.getMemberId() == ADD_VIEW_ID) {
			onClickAddViewID();
		} else if (gm.getMemberId() == DEL_VIEW_ID) {
			UISession session = SessionCache.inst().getCurrentSession();
			if (session != null) {
				// The peer id comes from the current session rather than mGroup, and nothing opens
				// when there is no current session.
				long peerId = session.getSession().getTargetId();
				Intent intent = new Intent(context, GroupMemberActivity.class);
				intent.putExtra("peerid", peerId);
				intent.putExtra("type", 1);
				// mGroup is set here because the delete marker is only listed in group mode.
				intent.putExtra("total_count", mGroup.getMemberCount());
				context.startActivity(intent);
			}
		} else {
			ZHOpenSDK.getManager(UserManager.class).refreshUserInfo(String.valueOf(gm.getMemberId()),null);
			if (!SessionCache.inst().isMessageNotify(gm.getMemberId()))
				intoContactActivity(gm);
		}
	}

	private void onClickAddViewID() {
		// For a single user, the picker starts with that user and self; for a group, it starts
		// with mAllMembers, which stays empty until the second fetch returns.
		if (mUser != null) {
			List<IUser> users = new ArrayList<IUser>();
			users.add(mUser);
			if (mSelf != null) {
				users.add(mSelf.getUser());
			}
			doAdd(users);
		} else {
			doAdd(mAllMembers);
		}
	}

	private void doAdd(List<IUser> users) {
		try {
			// Without a group, the picker's member cap defaults to 1000.
			int num = mGroup != null ? mGroup.getMaxMemberCount() : 1000;
			Intent intent = ContactIntents.buildContactIntentWithMaxCount(users,
					num, context);
			context.startActivityForResult(intent, 2);
		} catch (Exception e) {
			Intent intent = ContactIntents.buildContactSelectIntent(users,
					context);
			ArrayList<IUser> iusers = new ArrayList<>();
			for (IUser user : users) {
				if (!iusers.contains(user)) {
					iusers.add(user);
				}
			}
			intent.putParcelableArrayListExtra("selectedUsers", iusers);

			context.startActivityForResult(intent, 2);
		}
	}

	@Override
	public void initData(IMsgActor target) {
		if (target != null) {
			if (target instanceof IGroup) {
				mGroup = (IGroup) target;
				startListen();
				resetGroupInfo();
			} else {
				// Any target that is not a group is cast to IUser without a check.
				mUser = (IUser) target;
				showData();
			}
		}
	}

	private void resetGroupInfo() {
		// The first fetch is capped at 38; on success it replaces mMembers and redraws. The second
		// fetch, with -1 as the limit, starts once the first returns, whether or not it succeeded,
		// and refills mAllMembers on success.
		ZHOpenSDK.getManager(GroupManager.class).fetchGroupMembers(
				mGroup.getId(), MEMBER_SHOW_MAX,
				new SimpleCallback<List<IUser>>() {
					@Override
					protected void onResult(int status, Object data) {
						// On failure the data is the error message.
						@SuppressWarnings("unchecked")
						List<IUser> result = status == 0 ? (List<IUser>) data : null;
						if (status == 0) {
							mMembers.clear();
							for (IUser user : result) {
								addMember(new GroupMember(user));
							}
							showData();
						}
						ZHOpenSDK
								.getManager(GroupManager.class)
								.fetchGroupMembers(
										mGroup.getId(),
										-1,
										new SimpleCallback<List<IUser>>() {
											@Override
											public void onSuccess(
													List<IUser> result) {
												mAllMembers.clear();
												if (mSelf != null) {
													mAllMembers
															.add(mSelf.getUser());
												}
												mAllMembers.addAll(result);
											}
										});
					}

				});
	}

	@Override
	public void setActor(GroupMembersContract.View2 iActor) {
		this.iActor = iActor;
		// The context is captured once here, and every intent in this class is started from it.
		this.context = iActor.getContext();
	}

	@Override
	public void customClickAction(GroupMember gm, Boolean isCustomer) {
		// Acts only in group mode.
		if (gm == null || mGroup == null) return;

		// Only positive ids are refreshed, so the marker cells skip this call.
		if (gm.getMemberId() > 0) {
			ZHOpenSDK.getManager(UserManager.class).
					refreshUserInfo(String.valueOf(gm.getMemberId()), null);
		}

        long selfMemberId=0L;
        if(mSelf != null){
            selfMemberId = mSelf.getMemberId();
        }
        // A tap on self opens the contact page if the user has an open id. Any exception there,
        // for example from a null user, falls back to the user card.
        if(selfMemberId == gm.getMemberId()){
            try {
                if (!TextUtils.isEmpty(gm.getUser().getOpenId())) {
                    intoContactActivity(gm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ContactIntents.startUserCard(context, gm.getUser());
            }
        }else {
            // For other members, a request is sent only when isCustomer is true, a customer
            // manager URL is configured, and no request is already pending.
            if(!isCustomer) return;

			ConfigManager config = ZHOpenSDK.getManager(ConfigManager.class);
            String urlrequest =  config.getConfigValue(ConfigKey.CUSTOMER_MANAGER_URL);
            if(TextUtils.isEmpty(urlrequest)) return;
            if(!isFirstClick) return;
            isFirstClick = false;
            // Code "201" opens the contact page; a null user also takes this path and is then
            // fetched by id. Any other code opens the returned URL in the web view, if the URL is
            // non-empty.
            CustomerServiceRequester.getInstance().
                    requestCustomerLink(1, mGroup.getId(),
                            selfMemberId, gm.getMemberId(),
                            new CustomerServiceRequester.Callback2() {
                                @Override
                                public void onResult(String url, String code) {
                                    isFirstClick = true;
                                    if(TextUtils.equals(code,"201")){
                                        try {
                                            if (gm.getUser() == null || !TextUtils.isEmpty(gm.getUser().getOpenId())) {
                                                intoContactActivity(gm);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ContactIntents.startUserCard(context, gm.getUser());
                                        }
                                    }else {
                                        if (!TextUtils.isEmpty(url)) {
                                            Intent intent = new Intent(context, CommonWebViewActivity.class);
                                            intent.putExtra("URL", url);
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String errorInfo) {
                                    isFirstClick = true;
                                }
                            });
        }
	}

	private void intoContactActivity(final GroupMember gm) {
		// Shown before any lookup. Each path that completes closes it, and early returns leave it
		// to the fragment's ten-second timer.
		iActor.showProgressDialog();
		if (gm.getUser() != null) {
			intoContact(gm.getUser());
		} else {
			// A member without a user is fetched by id first. If that fails, the contact page
			// opens with just the id.
			ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(gm.getMemberId(), new ResultCallback<IUser>() {

	            public void onSuccess(IUser result) {
	            	intoContact(result);
	            }

	            public void onFailed(int errorCode, String msg) {
					if (context == null || iActor.getContext() == null) return;
					Intent intent = new Intent(context, ContactActivity.class);
					intent.putExtra("user_id", gm.getMemberId());
					context.startActivity(intent);
					iActor.dismissDialog();
	            }

	        });
		}
	}

	private void intoContact(final IUser user) {
		// Opens the person detail by open id; on failure, it falls back to the contact page by
		// user id.
		BaseActivityBridge.onPersonDetail(context, user.getOpenId(), new ResultCallback<Void>() {

            public void onSuccess(Void result) {
            	iActor.dismissDialog();
            }

            public void onFailed(int errorCode, String msg) {
            	if (context == null || iActor.getContext() == null) return;
				Intent intent = new Intent(context, ContactActivity.class);
				intent.putExtra("user_id", user.getId());
				context.startActivity(intent);
				iActor.dismissDialog();
            }

        });
	}

	private void startListen() {
		if (mGroup != null) {
			mGroupInfoChangeListener = ZHOpenSDK.getManager(GroupManager.class)
					.observeGroupInfoUpdate(mGroup.getId());
			mGroupInfoChangeListener.setObserver(new EventObserver<IGroup>() {
				@Override
				public void onEvent(IGroup group) {
					// Only an owner change is applied and redrawn; other group-info updates leave
					// mGroup as it was.
					if (mGroup.getOwnerId() != group.getOwnerId()) {
						mGroup = group;
						iActor.setAdapterGroup(mGroup);
						showData();
					}
				}

			});
			mMemberChangeListener = ZHOpenSDK.getManager(GroupManager.class)
					.observeGroupMembersUpdate(mGroup.getId());
			mMemberChangeListener
					.setObserver(new EventObserver<List<MemberChangeResult>>() {

						@Override
						public void onEvent(List<MemberChangeResult> results) {
							// JOIN adds an id-only member to mMembers, so its name stays empty
							// until a refetch, and fetches the user into mAllMembers if it is not
							// already there. LEAVE drops the member from both. Other change types
							// are ignored. A LEAVE of a member that was in mMembers triggers a
							// full refetch; otherwise the list is just redrawn from mMembers.
							boolean isReset = false;
							for (MemberChangeResult memberChange : results) {
								switch (memberChange.type()) {
								case JOIN:
									addMember(new GroupMember(memberChange
											.getUserId()));
									
									boolean isExist = false;
									for (IUser user : mAllMembers) {
										if (user.getId() == memberChange
												.getUserId()) {
											isExist = true;
											break;
										}
									}
									if (!isExist) {
										ZHOpenSDK
												.getManager(UserManager.class)
												.fetchUserInfo(
														memberChange
																.getUserId(),
														new SimpleCallback<IUser>() {
															@Override
															public void onSuccess(
																	IUser result) {
																mAllMembers
																		.add(result);
															}

														});
									}
									break;
								case LEAVE:
									GroupMember member = mMembers
											.remove(memberChange.getUserId());
									if (member != null) {
										isReset = true;
									}
									
									Iterator<IUser> it = mAllMembers.iterator();
									while(it.hasNext()) {
										IUser user = it.next();
										if (user.getId() == memberChange
												.getUserId()) {
											it.remove();
											break;
										}
									}
									
									break;
								}
							}
							if (isReset) {
								resetGroupInfo();
							}else {
								showData();
							}
						}
					});
		}
	}

}
