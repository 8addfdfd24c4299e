/*
 * Single-method contract for an action run against a chat session; FavoriteListAction also accepts
 * a null session.
 */
package session;

import android.content.Context;

import com.meltara.zh.yst.session.cache.UISession;

public interface SessionAction {
    void execute(Context context, UISession session);
}
