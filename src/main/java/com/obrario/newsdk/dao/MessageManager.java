/*
 * Keeps per-message read marks and a comma-joined set of ids still waiting for a server delete in
 * one private preferences file; addPendingDelete and removePendingDelete each rebuild the set from
 * storage, change it and write it back.
 */
package com.obrario.newsdk.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 消息的本地状态：已读标记和尚未在服务器删除成功的消息id
 */
public class MessageManager {
    private final SharedPreferences sp;

    public MessageManager(Context context) {
        sp = context.getSharedPreferences("kwsdk_message", Context.MODE_PRIVATE);
    }

    /**
     * 记下消息已读（服务器返回的消息id）
     */
    public void markRead(String msgId, String mesid) {
        // One key per message id, so marks never overwrite each other; apply() writes
        // asynchronously.
        sp.edit().putString("read_" + msgId, mesid).apply();
    }

    /**
     * 加入待删除的消息id
     *
     * @return 全部待删除的id（逗号分隔），为空表示不需要请求
     */
    public String addPendingDelete(String msgId) {
        // Duplicates collapse in the LinkedHashSet, keeping first-added order; an empty msgId just
        // returns what was already pending, e.g. "a,b".
        Set<String> ids = pendingDeletes();
        if (!TextUtils.isEmpty(msgId)) {
            ids.add(msgId);
        }
        String joined = TextUtils.join(",", ids);
        sp.edit().putString("pendingDelete", joined).apply();
        return joined;
    }

    /**
     * 服务器删除成功后移除这些id（逗号分隔）
     */
    public void removePendingDelete(String msgIds) {
        Set<String> ids = pendingDeletes();
        // An id that is not pending is simply ignored.
        for (String id : msgIds.split(",")) {
            ids.remove(id);
        }
        sp.edit().putString("pendingDelete", TextUtils.join(",", ids)).apply();
    }

    private Set<String> pendingDeletes() {
        Set<String> ids = new LinkedHashSet<String>();
        String saved = sp.getString("pendingDelete", "");
        // Splitting an empty saved value yields one empty string, which the isEmpty check drops.
        for (String id : saved.split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }
}
