/*
 * Records a possessed shadow's actions in order in a circular list, with actions at the tail, so
 * each append takes constant time.
 */
package org.meltara.zhaohu.godseye;

class PossessedProxy implements _Proxy {

    private ActionNode actions;

    @Override
    public void onAction(int actionId, Object[] data) {
        ActionNode node = ActionNode.obtain();
        node.actionId = actionId;
        node.data = data;
        if (actions != null) {
            node.append(actions.next());
            actions.append(node);
            actions = node;
        } else {
            actions = node;
            actions.append(actions);
        }

    }

    /**
     * Returns the head of a null-terminated list and leaves the proxy empty; it returns null when
     * nothing was recorded.
     */
    ActionNode getAndClearActions() {
        ActionNode node = null;
        if (actions != null) {
            node = actions.next();
            ActionNode lastNode = actions;
            actions = null;
            lastNode.append(null);
        }
        return node;
    }
}
