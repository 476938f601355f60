package com.dalrorel.commonlib.Update;

/**
 * 检查更新的结果回调
 */
public interface UpdateListener {
    /**
     * @param updateStatus 1 有新版本，2 已是最新，3 保留（本检查不会返回），4 检查失败
     * @param info         服务器返回的版本信息，检查失败时可能为 null
     */
    void onUpdateReturned(int updateStatus, ObjModeBean info);
}
