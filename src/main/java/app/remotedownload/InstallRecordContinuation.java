/*
 * Resumption object for the owner's static checkForUpdates, with fields for an install record, a
 * BtVersionMessage, a value and the service. invokeSuspend stores the result, sets the sign bit of
 * stateLabel to mark a resumed call, and re-enters checkForUpdates with the owner, two nulls and
 * itself as the continuation.
 */
package app.remotedownload;

import app.message.BtVersionMessage;
import com.renravik.drivers.dorretro.model.InstallRecord;

public final class InstallRecordContinuation extends aj.c_2 {
        public Object result;
        public int stateLabel;
        public final DorretroServiceBase owner;
        public InstallRecord installRecord;
        public BtVersionMessage cache;
        public Object value;
        public DorretroServiceBase service;

        public InstallRecordContinuation(DorretroServiceBase owner, yi.e_2 completion) {
            super(completion);
            this.owner = owner;
        }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateLabel |= Integer.MIN_VALUE;
        return DorretroServiceBase.checkForUpdates(this.owner, null, null, this);
    }
}
