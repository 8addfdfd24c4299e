/*
 * Holds one set of feature managers and a private EventBus behind a lazily created shared
 * instance, and wraps a native library's lifetime around them. Callers run initialize with a
 * ToolkitConfig, which clears pending callbacks, passes the config as JSON to native code, sets
 * directories and initializes every manager; shutdown clears callbacks, shuts the managers down
 * and then the native side. Replies and events arrive through the static onCallback and
 * onReceiveEvent, which find handlers by integer id in CallbacksManager. Static helpers copy
 * assets and write thumbnails.
 */
package com.jm.toolkit;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.config.ToolkitConfig;
import com.jm.toolkit.manager.JSONRPC.JSONRPCManager;
import com.jm.toolkit.manager.callback.EventCallbackManager;
import com.jm.toolkit.manager.calllist.CallListManager;
import com.jm.toolkit.manager.chatroom.ChatRoomManager;
import com.jm.toolkit.manager.conference.ConfManager;
import com.jm.toolkit.manager.conversation.ConversationManager;
import com.jm.toolkit.manager.cti.CtiManager;
import com.jm.toolkit.manager.emoticon.EmoticonManager;
import com.jm.toolkit.manager.file.FileManager;
import com.jm.toolkit.manager.friend.FriendManager;
import com.jm.toolkit.manager.localcontacts.LocalContactsManager;
import com.jm.toolkit.manager.login.LoginManager;
import com.jm.toolkit.manager.message.MessageManager;
import com.jm.toolkit.manager.misc.MiscDataManager;
import com.jm.toolkit.manager.notice.NoticeManager;
import com.jm.toolkit.manager.organization.OrganizationManager;
import com.jm.toolkit.manager.privacy.PrivacyManager;
import com.jm.toolkit.manager.publicaccount.PublicAccountManager;
import com.jm.toolkit.manager.search.SearchManager;
import com.jm.toolkit.manager.status.StatusManager;
import com.jm.toolkit.manager.system.SystemManager;
import com.jm.toolkit.manager.usergroup.UserGroupManager;
import com.jm.toolkit.manager.utils.UtilsManager;
import com.jm.toolkit.manager.version.VersionManager;
import com.jm.toolkit.manager.webapp.WebAppManager;
import com.jm.toolkit.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class JMToolkit {

    private static final String TAG = "JMToolkit";
    /**
     * Shared instance, created on the first instance() call and then kept; nothing here resets it,
     * not even shutdown.
     */
    private static JMToolkit _toolkit = null;
    private LoginManager mLoginManager;
    private OrganizationManager mOrgManager;
    private ConfManager mConfManager;
    private ChatRoomManager mChatRoomManager;
    private UtilsManager mUtilsManager;
    private MessageManager mMessageManager;
    private EmoticonManager mEmoticonManager;
    private FileManager mFileManager;
    private JSONRPCManager mJSONRPCManager;
    private MiscDataManager mMiscDataManager;
    private SystemManager mSystemManager;
    private ConversationManager mConversationManager;
    private WebAppManager mWebAppManager;
    private FriendManager mFriendManager;
    private CallListManager mCallListManager;
    private PublicAccountManager mPublicAccountManager;
    private LocalContactsManager mLocalContactsManager;
    private PrivacyManager mPrivacyManager;
    private StatusManager mStatusManager;
    private SearchManager mSearchManager;
    private CtiManager mCtiManager;
    private VersionManager mVersionManager;
    private NoticeManager mNoticeManager;
    private UserGroupManager mUserGroupManager;
    private EventCallbackManager mEventCallbackManager;
    /**
     * A bus built for this instance rather than the library's default bus, so events posted here
     * reach only subscribers registered through registerListener.
     */
    private EventBus mEventBus;

    /**
     * Builds the toolkit on first call and returns that same object afterwards; Log reaches the
     * native logger through it.
     */
    public static JMToolkit instance() {
        if (_toolkit == null) {
            _toolkit = new JMToolkit();
        }
        return _toolkit;
    }

    /**
     * Creates all twenty-five managers and the bus, but starts none of them, since every manager's
     * initialize call happens only in initialize. The constructor is public, so an instance built
     * directly has managers separate from the one instance() returns.
     */
    public JMToolkit() {
        android.util.Log.i(TAG, "JMToolkit version: 0.0.2");
        mLoginManager = new LoginManager();
        mOrgManager = new OrganizationManager();
        mConfManager = new ConfManager();
        mChatRoomManager = new ChatRoomManager();
        mUtilsManager = new UtilsManager();
        mMessageManager = new MessageManager();
        mEmoticonManager = new EmoticonManager();
        mFileManager = new FileManager();
        mJSONRPCManager = new JSONRPCManager();
        mMiscDataManager = new MiscDataManager();
        mSystemManager = new SystemManager();
        mConversationManager = new ConversationManager();
        mWebAppManager = new WebAppManager();
        mFriendManager = new FriendManager();
        mCallListManager = new CallListManager();
        mPublicAccountManager = new PublicAccountManager();
        mLocalContactsManager = new LocalContactsManager();
        mPrivacyManager = new PrivacyManager();
        mStatusManager = new StatusManager();
        mSearchManager = new SearchManager();
        mCtiManager = new CtiManager();
        mVersionManager = new VersionManager();
        mNoticeManager = new NoticeManager();
        mUserGroupManager = new UserGroupManager();
        mEventCallbackManager = new EventCallbackManager();
        mEventBus = EventBus.builder().build();
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    public OrganizationManager getOrgManager() {
        return mOrgManager;
    }

    public ConfManager getConfManager() {
        return mConfManager;
    }

    public ChatRoomManager getChatRoomManager() {
        return mChatRoomManager;
    }

    public UtilsManager getUtilsManager() {
        return mUtilsManager;
    }

    public MessageManager getMessageManager() {
        return mMessageManager;
    }

    public EmoticonManager getEmoticonManager() {
        return mEmoticonManager;
    }

    public FileManager getFileManager() {
        return mFileManager;
    }

    public JSONRPCManager getJSONRPCManager() {
        return mJSONRPCManager;
    }

    public MiscDataManager getMiscDataManager() {
        return mMiscDataManager;
    }

    public SystemManager getSystemManager() {
        return mSystemManager;
    }

    public ConversationManager getConversationManager() {
        return mConversationManager;
    }

    public WebAppManager getWebAppManager() {
        return mWebAppManager;
    }

    public FriendManager getFriendManager() {
        return mFriendManager;
    }

    public CallListManager getCallListManager() {
        return mCallListManager;
    }

    public PublicAccountManager getPublicAccountManager() {
        return mPublicAccountManager;
    }

    public LocalContactsManager getLocalContactsManager() {
        return mLocalContactsManager;
    }

    public PrivacyManager getPrivacyManager() {
        return mPrivacyManager;
    }

    public StatusManager getStatusManager() {
        return mStatusManager;
    }

    public SearchManager getSearchManager() {
        return mSearchManager;
    }

    public CtiManager getCtiManager() {
        return mCtiManager;
    }

    public VersionManager getVersionManager() {
        return mVersionManager;
    }

    public NoticeManager getNoticeManager() {
        return mNoticeManager;
    }

    public UserGroupManager getUserGroupManager() {
        return mUserGroupManager;
    }

    public EventCallbackManager getCallbackManager() {
        return mEventCallbackManager;
    }

    public void registerListener(java.lang.Object subscriber) {
        try {
            getEventBus().register(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the subscriber, printing rather than throwing any exception.
     */
    public void unregisterListener(java.lang.Object subscriber) {
        try {
            getEventBus().unregister(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postEvent(java.lang.Object event) {
        getEventBus().post(event);
    }

    /**
     * The constructor already sets the field, so the class lock is taken only while it is null.
     */
    private EventBus getEventBus() {
        if(mEventBus == null) {
            synchronized (JMToolkit.class) {
                if(mEventBus == null) {
                    mEventBus = EventBus.builder().build();
                }
            }
        }

        return mEventBus;
    }

    public void initialize(ToolkitConfig config){
        // Turns off fastjson's circular-reference detection for every later default serialization
        // in the process, so an object referenced twice is written out in full rather than as a
        // $ref marker.
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.DisableCircularReferenceDetect.getMask();

        // Drops handlers left from an earlier session before native code starts, so stale ids are
        // no longer matched by onCallback or onReceiveEvent.
        CallbacksManager.instance().clearCallbacks();
        JNIinitialize(JSON.toJSONString(config));

        // The system manager starts first, so its directory config holds the base and log paths
        // from the config before the other managers initialize.
        mSystemManager.initialize();
        mSystemManager.getDirectoryConfig().setBaseDirectory(config.getPlatform().getBaseDir());
        mSystemManager.getDirectoryConfig().setLogDirectory(config.getLogger().getPath());

        mLoginManager.initialize();
        mOrgManager.initialize();
        mConfManager.initialize();
        mChatRoomManager.initialize();
        mUtilsManager.initialize();
        mMessageManager.initialize();
        mEmoticonManager.initialize();
        mFileManager.initialize();
        mJSONRPCManager.initialize();
        mMiscDataManager.initialize();
        mConversationManager.initialize();
        mWebAppManager.initialize();
        mFriendManager.initialize();
        mCallListManager.initialize();
        mPublicAccountManager.initialize();
        mLocalContactsManager.initialize();
        mPrivacyManager.initialize();
        mStatusManager.initialize();
        mSearchManager.initialize();
        mCtiManager.initialize();
        mVersionManager.initialize();
        mNoticeManager.initialize();
        mUserGroupManager.initialize();
        mEventCallbackManager.initialize();
    }

    public void shutdown(){
        // Clearing callbacks first means a reply arriving during shutdown finds no holder and is
        // only logged.
        CallbacksManager.instance().clearCallbacks();

        mLoginManager.shutdown();
        mOrgManager.shutdown();
        mConfManager.shutdown();
        mChatRoomManager.shutdown();
        mUtilsManager.shutdown();
        mMessageManager.shutdown();
        mEmoticonManager.shutdown();
        mFileManager.shutdown();
        mJSONRPCManager.shutdown();
        mMiscDataManager.shutdown();
        mSystemManager.shutdown();
        mConversationManager.shutdown();
        mWebAppManager.shutdown();
        mFriendManager.shutdown();
        mCallListManager.shutdown();
        mPublicAccountManager.shutdown();
        mLocalContactsManager.shutdown();
        mPrivacyManager.shutdown();
        mStatusManager.shutdown();
        mSearchManager.shutdown();
        mCtiManager.shutdown();
        mVersionManager.shutdown();
        mNoticeManager.shutdown();
        mUserGroupManager.shutdown();
        mEventCallbackManager.shutdown();

        // Native shutdown runs after every manager, the reverse of initialize, where the native
        // start comes before them.
        JNIshutdown();
    }

    /**
     * Decodes the source image using width and height, then writes it as JPEG at quality 80 into
     * the parent directory of to under to's file name. Returns true only when a bitmap was decoded
     * and the saved file exists; a failed decode gives false without writing anything.
     */
    public static boolean createThumbnail(String from, String to, int width, int height) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(from, width, height);
        if (bitmap != null) {
            File dest = new File(to);
            File outFile = BitmapUtils.saveBitmapToFile(bitmap, 80, Bitmap.CompressFormat.JPEG, dest.getParentFile().getAbsolutePath(), dest.getName());
            if (outFile != null && outFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * libdir is passed on as the full destination file path, not as a directory to hold the file.
     */
    public static boolean copyIcuData(Context context, String libdir) {
        return copyAssetFile(context, "icudt57l.dat", libdir);
    }

    /**
     * Streams the named asset into the file at libdir in 1024-byte chunks, replacing any existing
     * content. Any exception while opening, reading or writing is logged and makes the result
     * false. Both streams are closed in finally, and close errors are ignored. A failure midway
     * can leave a partly written file.
     */
    public static boolean copyAssetFile(Context context, String asset, String libdir) {
        InputStream in = null;
        boolean bOk = true;
        FileOutputStream dstFile = null;
        try {
            AssetManager am = context.getAssets();
            in = am.open(asset);
            dstFile = new FileOutputStream(new File(libdir));
            byte[] bs = new byte[1024];
            int i;
            while ((i = in.read(bs)) != -1) {
                dstFile.write(bs, 0, i);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "copy asset file failed:" + e);
            bOk = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (dstFile != null) {
                try {
                    dstFile.close();
                } catch (Exception e) {
                }
            }
        }
        return bOk;
    }

    /**
     * A CALL_ONCE holder is removed before its handler runs, so it is gone even when the handler
     * throws, and a repeat of that id is only logged; other holder types stay registered for later
     * calls. A null handler is skipped, and handler exceptions are printed, not propagated.
     */
    public static void onCallback(int id, String data, String error) {
        CallbacksManager.CallbackHolder holder = CallbacksManager.instance().getCallbackHolder(id);

        if (holder == null) {
            android.util.Log.e(TAG, "can not find callback with id:" + id);
        } else {
            try {
                if (holder.getType() == CallbacksManager.CallbackType.CALL_ONCE) {
                    CallbacksManager.instance().removeCallbackHolder(id);
                }

                if (holder.getCb() != null) {
                    holder.getCb().onCallback(data, error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup and CALL_ONCE removal as onCallback, but passes data to onEvent and has no error
     * argument.
     */
    public static void onReceiveEvent(int id, String data) {
        CallbacksManager.CallbackHolder holder = CallbacksManager.instance().getCallbackHolder(id);

        if (holder == null) {
            android.util.Log.e(TAG, "can not find callback with id:" + id);
        } else {
            try {
                if (holder.getType() == CallbacksManager.CallbackType.CALL_ONCE) {
                    CallbacksManager.instance().removeCallbackHolder(id);
                }

                if (holder.getCb() != null) {
                    holder.getCb().onEvent(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the ToolkitConfig as the JSON string built in initialize.
     */
    native void JNIinitialize(String config);

    native void JNIshutdown();

    static {
        // Runs when the class is first initialized, so the library is loaded before JNIinitialize
        // or JNIshutdown can be reached.
        System.loadLibrary("jmtoolkit");
    }
}
