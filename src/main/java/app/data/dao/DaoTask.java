package app.data.dao;

import R1.u_2;
import R1.w_2;

import U5.n_2;

import V4.y_2;

import android.database.Cursor;
import android.os.Bundle;
import android.os.DeadObjectException;

import androidx.work.impl.WorkDatabase_Impl;

import entity.TrafficSampleEntity;

import com.google.android.gms.common.internal.H;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;
import com.fenrevio.app.data.local.FastVpnDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.work.model.o_2;

import m3.A0;
import m3.C1_2;
import m3.G1_2;
import m3.s0_2;
import m3.z0_2;

import q2.A_2;

import s4.B_2;

/** Runs one of several background tasks, selected by {@link #kind}. */
public final class DaoTask implements Callable {
    /**
     * Any value other than 0 to 5 falls through to the billing branch, including the 6 set by the
     * billing constructor.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DaoTask(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * The config argument is not stored. Only the billing client and request are kept, and kind is
     * fixed at 6 so call() takes the default branch.
     */
    public DaoTask(q2.b_2 billingClient, B3.a_2 config, y_2 serviceRequest) {
        this.kind = 6;
        this.payload = billingClient;
        this.owner = serviceRequest;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ConfigDao dao = (ConfigDao) this.owner;
                u_2 __db = (FastVpnDatabase_Impl) dao.database;
                __db.c();
                try {
                    AnalyticsRepository adapter = (AnalyticsRepository) dao.repository;
                    ArrayList entities = (ArrayList) this.payload;
                    W1.i_2 statement = adapter.a();
                    try {
                        // An empty list runs no statement but still reaches p() and returns B_2.a.
                        for (Object entity : entities) {
                            adapter.h(statement, entity);
                            statement.a();
                        }
                    } finally {
                        // The statement is handed back to the adapter even when a row throws, and
                        // that happens before p() or j() run.
                        adapter.g(statement);
                    }
                    // p() is reached only if every entity went through without an exception. j()
                    // runs in both cases.
                    __db.p();
                    return B_2.a;
                } finally {
                    __db.j();
                }
            case 1:
                ServerDao serverDao = (ServerDao) this.owner;
                u_2 __db2 = (FastVpnDatabase_Impl) serverDao.database;
                __db2.c();
                try {
                    ((AnalyticsRepository) serverDao.repository).i((TrafficSampleEntity) this.payload);
                    __db2.p();
                    return B_2.a;
                } finally {
                    __db2.j();
                }
            case 2:
                Boolean valueOf;
                Cursor _cursor = n_2.M(((WorkDatabase_Impl) ((o_2) this.owner).a), (w_2) this.payload);
                try {
                    // An empty result yields false rather than null, and only the first column of
                    // the first row is read.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.getInt(0) != 0) {
                            valueOf = Boolean.valueOf(true);
                        } else {
                            valueOf = Boolean.valueOf(false);
                        }
                    } else {
                        valueOf = Boolean.valueOf(false);
                    }
                    return valueOf;
                } finally {
                    _cursor.close();
                }
            case 3:
                s0_2 service = (s0_2) this.owner;
                service.b.Z();
                return new m3.g_2(service.b.b(((G1_2) this.payload).b));
            case 4:
                s0_2 lookupService = (s0_2) this.owner;
                lookupService.b.Z();
                m3.i_2 storage = lookupService.b.d;
                C1_2.u(storage);
                return storage.O1((String) this.payload);
            case 5:
                G1_2 config2 = (G1_2) this.payload;
                String appId = config2.b;
                H.i(appId);
                C1_2 consent = (C1_2) this.owner;
                A0 consentSettings = consent.E(appId);
                z0_2 storageType = z0_2.ANALYTICS_STORAGE;
                // Both the stored settings for appId and the settings built from config2.x must
                // allow ANALYTICS_STORAGE. If either does not, the call logs and returns null.
                if (consentSettings.i(storageType) && A0.d(100, config2.x).i(storageType)) {
                    return consent.g(config2).g();
                } else {
                    consent.zzj().p.f("Analytics storage consent denied. Returning null app instance id");
                    return null;
                }
            default:
                q2.b_2 billingClient = (q2.b_2) this.payload;
                y_2 serviceRequest = (y_2) this.owner;
                Bundle bundle;
                try {
                    zzan billingService;
                    // The service reference is read under billingClient.a and then used outside
                    // the lock, so later calls go to the snapshot held here.
                    synchronized (billingClient.a) {
                        billingService = billingClient.h;
                    }
                    // With no service, the failure is reported to the client and the remote call
                    // is skipped.
                    if (billingService == null) {
                        billingClient.q(A_2.k, 119, null);
                        return null;
                    }
                    String packageName = billingClient.f.getPackageName();
                    String type = serviceRequest.b;
                    String extraString = billingClient.c;
                    long extraLong = billingClient.y;
                    Bundle bundle2 = new Bundle();
                    zze.zzc(bundle2, extraString, extraLong);
                    bundle = billingService.zzd(9, packageName, type, bundle2);
                } catch (DeadObjectException e) {
                    billingClient.q(A_2.k, 28, e);
                    return null;
                } catch (Exception e) {
                    billingClient.q(A_2.i, 28, e);
                    return null;
                }
                // The result of A_2.a is discarded. This branch always returns null.
                A_2.a(zze.zzb(bundle, "BillingClient"), zze.zzh(bundle, "BillingClient"));
                return null;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            // Only kind 2 owns its query, and it is released when the task is collected rather
            // than after call().
            case 2:
                ((w_2) this.payload).l();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
