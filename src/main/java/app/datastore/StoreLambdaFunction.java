/*
 * Single Function1 implementation serving several unrelated callbacks, selected by kind, each
 * casting the captured first, second and third to the types that kind expects. invoke(Object) is
 * the entry point: kinds 1 to 3 run inline (swapping which value is registered with a q0_2, a
 * navigation step, and an observer registration), kinds 4, 6 and 7 go to invoke(JsonObjectBuilder)
 * to fill JSON properties, and 0, 5, 8 and every other kind go to invoke(Throwable), which closes
 * a message channel, sends a chat message or hands an element to an undelivered callback. Every
 * result is Unit except kind 2's.
 */
package app.datastore;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.p0_2;
import androidx.lifecycle.q0_2;
import androidx.lifecycle.s1_2;

import actor.MessageActor;

import app.activitylog.json.ActivityLogJson;
import app.chat.ChatMessageRepository;
import app.chat.WebFleetChatRepository;

import channel.BufferedMessageChannel;
import channel.ChannelTokens;
import channel.ClosedResult;
import channel.MessageChannel;

import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.tms.filogic.talberia.model.TalbeRiaActivity;
import com.renravik.drivers.util.AppUtils;
import com.renravik.drivers.util.JsonObjectBuilder;
import com.renravik.drivers.util.PreferenceUtils;
import com.google.protobuf.z0_2;

import core.Pair2;
import core.Unit;

import coroutine.CallContext;

import app.compat.ComponentFactory;

import functions.Function1;
import functions.SuspendFunction2;

import app.collections.Function1Base;
import app.collections.ResultHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import json.AnswerOptions;

import kotlinx.coroutines.internal.UndeliveredElementException;

import navigation.NavigationController;
import navigation.NavigationOptions;
import navigation.NavigationState;
import navigation.ScreenDestination;
import navigation.ScreenNavigator;
import navigation.TachoStatEntry;

import screen.ScreenFragment;
import screen.ScreenViewOwner;

import stats.StatsHolder;

import support.Checks;
import support.Helpers;

import tasks.BlockingRunner;

import time.Timestamp;

import timeformat.DateFormats;

public final class StoreLambdaFunction extends Function1Base implements Function1 {

    /**
     * The meaning and type of first, second and third differ for each kind; a mismatch surfaces as
     * ClassCastException inside the branch that casts them.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public StoreLambdaFunction(int kind, Object first, Object second, Object third) {
        super(1);

        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void invoke(JsonObjectBuilder $this$jsonObject) {
        switch (kind) {
            // Kind 4: objectuid comes from first, and externalDataJson from the value
            // BlockingRunner.run returns for an ActivityLogJson built from the ActivityLog in
            // second and the Context in third.
            case 4: {
                $this$jsonObject.json.addProperty("objectuid", (String) this.first);
                $this$jsonObject.addElement("externalDataJson", BlockingRunner.run(new ActivityLogJson((ActivityLog) this.second, (Context) this.third, 4)));
                return;
            }
            // Kind 6 adds the AnswerOptions in first as x-Questionnaire, then x-WaypointTypeId
            // from the TalbeRiaActivity's id and x-FleetManagementSystemCode from the
            // ActivityLog's code.
            case 6: {
                $this$jsonObject.addElement("x-Questionnaire", (AnswerOptions) this.first);
                String waypointTypeId = ((TalbeRiaActivity) this.second).getId();
                AnswerOptions json = $this$jsonObject.json;
                json.addProperty("x-WaypointTypeId", waypointTypeId);
                json.addProperty("x-FleetManagementSystemCode", ((ActivityLog) this.third).getCode());
                return;
            }
            // Reached by kind 7: type and foreignId come from first and second; appId and the two
            // driver fields come from the Context in third via AppUtils and PreferenceUtils;
            // coordinates come from LocationService.getLastLocation, read separately for latitude
            // and longitude.
            default: {
                String type = (String) this.first;
                AnswerOptions json = $this$jsonObject.json;
                json.addProperty("type", type);
                json.addProperty("foreignId", (String) this.second);
                Context context = (Context) this.third;
                json.addNumber("appId", AppUtils.getAppId(context));
                json.addProperty("driverId", PreferenceUtils.getString(context, "PREF_EMPLOYEE_ID"));
                json.addProperty("driverNumber", PreferenceUtils.getString(context, "PREF_DRIVER_NR"));
                json.addNumber("latitude", LocationService.getLastLocation().getLatitude());
                json.addNumber("longitude", LocationService.getLastLocation().getLongitude());
                // The timestamp is taken at the moment of the call and printed with
                // DateFormats.DEFAULT_FORMAT.
                Timestamp now = new Timestamp();
                json.addProperty("dateTime", DateFormats.DEFAULT_FORMAT.print(now));
                // data is set to the json of a newly constructed JsonObjectBuilder to which
                // nothing is added here.
                $this$jsonObject.add("data", new JsonObjectBuilder().json);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        // A 0/1 flag for kind 3's search of pending operations.
        int found = 0;
        switch (kind) {
            case 0:
                invoke((Throwable) value);
                return unit;
            // Kind 1: first maps the incoming value to an l0_2, compared by reference with the one
            // in the ResultHolder; an identical result changes nothing.
            case 1: {
                androidx.lifecycle.l0_2 liveData = (androidx.lifecycle.l0_2) ((Function1) this.first).invoke(value);
                ResultHolder holder = (ResultHolder) this.second;
                Object current = holder.value;
                if (current != liveData) {
                    // Before a non-null held value is replaced, its p0_2 entry is looked up
                    // through mediator.l.l, and when one exists its a field's i is called with it.
                    if (current != null) {
                        q0_2 mediator = (q0_2) this.third;
                        androidx.lifecycle.l0_2 previous = (androidx.lifecycle.l0_2) current;
                        p0_2 source = (p0_2) mediator.l.l(previous);
                        if (source != null) {
                            source.a.i(source);
                        }
                    }
                    // The holder is updated even to null, and only a non-null value is registered
                    // with the mediator along with an s1_2 wrapping a kind-2 ForwardingFunction.
                    // E.g. held A, new B: A's entry is handled, then B is held and registered; new
                    // null: A is handled and the holder cleared.
                    holder.value = liveData;
                    if (liveData != null) {
                        q0_2 mediator = (q0_2) this.third;
                        ForwardingFunction forwarder = new ForwardingFunction(mediator, 2);
                        mediator.l(liveData, new s1_2(0, forwarder));
                    }
                }
                return unit;
            }
            // Kind 2 returns an entry or null. destination already has the static type
            // ScreenDestination, so the instanceof test fails only for null, and then null is
            // returned without calling the navigator.
            case 2: {
                TachoStatEntry entry = (TachoStatEntry) value;
                Checks.checkParameter(entry, "backStackEntry");
                ScreenDestination destination = entry.destination;
                boolean isDestination = destination instanceof ScreenDestination;
                TachoStatEntry navigated = null;
                if (!isDestination) {
                    destination = null;
                }
                if (destination != null) {
                    ScreenNavigator navigator = (ScreenNavigator) this.first;
                    Bundle arguments = entry.getArguments();
                    NavigationOptions options = (NavigationOptions) this.second;
                    z0_2.w(this.third);
                    // Three outcomes: a null target returns null, a target equal to destination
                    // returns the original entry, and a different target returns a new entry from
                    // ComponentFactory.create with the target's merged arguments and the
                    // controller's lifecycle state and view model.
                    ScreenDestination target = navigator.navigateTo(destination, arguments, options);
                    if (target == null) {
                        entry = null;
                    } else if (!Checks.areEqual(target, destination)) {
                        NavigationState state = navigator.getState();
                        Bundle mergedArguments = target.mergeArguments(entry.getArguments());
                        int staticId = TachoStatEntry.staticId;
                        NavigationController controller = state.controller;
                        entry = ComponentFactory.create(controller.context, target, mergedArguments, controller.getLifecycleState(), controller.viewModel);
                    }
                    navigated = entry;
                }
                return navigated;
            }
            // Kind 3 scans pendingOps for a Pair2 whose first equals the fragment's internalId;
            // the labeled block is left early when the iterator runs out, keeping found at 0.
            // pendingOps is an ArrayList, so the instanceof check always holds and only emptiness
            // matters.
            case 3: {
                androidx.lifecycle.d0_2 owner = (androidx.lifecycle.d0_2) value;
                StatsHolder holder = (StatsHolder) this.first;
                ArrayList pending = holder.pendingOps;
                ScreenFragment fragment = (ScreenFragment) this.second;
                search: {
                    if (!(pending instanceof Collection) || !pending.isEmpty()) {
                        Iterator iterator = pending.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break search;
                            }
                        } while (!Checks.areEqual(((Pair2) iterator.next()).first, fragment.internalId));
                        found = 1;
                    }
                }
                // Registration happens only for a non-null value with no matching pending op: a
                // pending pair keyed by the fragment's internalId sets found to 1 and skips this
                // block.
                if (owner != null && found == 0) {
                    ScreenViewOwner viewOwner = fragment.getViewOwner();
                    // initialize runs before registry is read; the observerFactory result for the
                    // entry in third is passed to registry.a only when registry.d compares at or
                    // above CREATED.
                    viewOwner.initialize();
                    androidx.lifecycle.f0_2 registry = viewOwner.registry;
                    if (registry.d.compareTo(androidx.lifecycle.v_2.CREATED) >= 0) {
                        TachoStatEntry entry = (TachoStatEntry) this.third;
                        registry.a((androidx.lifecycle.c0_2) holder.observerFactory.invoke(entry));
                    }
                }
                return unit;
            }
            // Kinds 4, 6 and 7 share the JsonObjectBuilder overload; 5, 8 and every kind without
            // its own case use the Throwable overload.
            case 4:
                invoke((JsonObjectBuilder) value);
                return unit;
            case 5:
                invoke((Throwable) value);
                return unit;
            case 6:
                invoke((JsonObjectBuilder) value);
                return unit;
            case 7:
                invoke((JsonObjectBuilder) value);
                return unit;
            case 8:
                invoke((Throwable) value);
                return unit;
            default:
                invoke((Throwable) value);
                return unit;
        }
    }

    public final void invoke(Throwable throwable) {
        switch (kind) {
            // Kind 0: the Function1 in first receives the throwable before the actor's channel is
            // closed with it, then the queue is drained.
            case 0: {
                ((Function1) this.first).invoke(throwable);
                MessageActor actor = (MessageActor) this.second;
                ((MessageChannel) actor.tertiary).close(throwable);
                // hands every message still queued to the undelivered callback
                Unit delivered;
                do {
                    Object pendingValue = ((MessageChannel) actor.tertiary).poll();
                    // A ClosedResult from poll counts as empty, so the loop ends on the first null
                    // or ClosedResult; e.g. with a and b queued, third gets (a, throwable) and (b,
                    // throwable), and the third poll stops it.
                    if (pendingValue instanceof ClosedResult) {
                        pendingValue = null;
                    }
                    if (pendingValue == null) {
                        delivered = null;
                    } else {
                        ((SuspendFunction2) this.third).invoke(pendingValue, throwable);
                        delivered = Unit.INSTANCE;
                    }
                } while (delivered != null);
                return;
            }
            // Kind 5 sends the ChatMessage held in the ResultHolder in third through the
            // repository in first, using the Context in second; the held value goes through
            // Checks.checkNotNull first.
            case 5: {
                ChatMessageRepository repository = (WebFleetChatRepository) this.first;
                Context context = (Context) this.second;
                Object o = ((ResultHolder) this.third).value;
                Checks.checkNotNull(o);
                repository.sendMessage(context, (ChatMessage) o);
                return;
            }
            case 8: {
                // Kind 8 does nothing when first is the ChannelTokens.CLOSED instance, compared by
                // reference; otherwise the element in first goes to the onUndelivered callback of
                // the channel in second.
                if (this.first != ChannelTokens.CLOSED) {
                    Function1 onUndelivered = ((BufferedMessageChannel) this.second).onUndelivered;
                    z0_2.w(this.third);
                    // Any exception from the callback is routed to the context's handler.
                    UndeliveredElementException undeliveredException = Helpers.callUndelivered(onUndelivered, this.first, null);
                    if (undeliveredException != null) {
                        Helpers.handleException((CallContext) this.third, undeliveredException);
                    }
                }
                return;
            }
            default: {
                // Same steps as kind 8 without the CLOSED check, with the callback taken directly
                // from first, the element from second and the CallContext from third.
                Function1 onUndeliveredElement = (Function1) this.first;
                Object value = this.second;
                CallContext context = (CallContext) this.third;

                UndeliveredElementException undeliveredElementException = Helpers.callUndelivered(onUndeliveredElement, value, null);
                if (undeliveredElementException != null) {
                    Helpers.handleException(context, undeliveredElementException);
                }
            }
        }
    }
}
