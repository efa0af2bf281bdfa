/*
 * Builds a RuntimeComponent by wiring providers, DAOs and bindings from one Context and the shared
 * factory constants, and acts as a LoaderFactory that returns a ContextLoader for the stored
 * context. buildComponent needs the context set first, through the one-argument constructor or the
 * public field, or it throws. Objects are built in dependency order, so each is created once and
 * passed to everything that needs it. instantiateModule loads a class by name through reflection
 * and throws on every path.
 */
package app.loader;

import android.content.Context;

import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.util.ApiCallbackAdapter;
import com.google.protobuf.z0_2;

import app.source.SourceFactory;
import app.supply.SupplyFactory;

import app.receivers.ValueHolder;

import app.binding.AdapterBinding;
import app.binding.CompositeBinding;

import app.cloud.command.LoaderRegistry;
import app.cloud.command.ContextLoader;
import app.cloud.command.DataLoader;
import app.cloud.command.LoaderFactory;

import app.clock.ClockWrapper;
import app.db.sessions.ChatMessageDao;
import app.db.sessions.ComponentHolder;
import app.db.sessions.SessionFactory;
import app.constants.Constants;
import app.inject.CachedProvider;
import app.provide.Provider;
import app.storage.StorageConstants;

import java.lang.reflect.InvocationTargetException;

import app.runtime.RuntimeComponent;
import app.runtime.DefaultModule;
import app.runtime.ProviderBinding;

public final class GlideComponentFactory implements LoaderFactory {
    public Context context;

    public GlideComponentFactory(Context context) {
        this.context = context;
    }

    public GlideComponentFactory() {}

    /** Wires the component's providers together around the configured context. */
    public final RuntimeComponent buildComponent() {
        Context context = this.context;
        // The no-argument constructor leaves context null, so calling this before assigning the
        // field fails here with the class's canonical name in the message.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        RuntimeComponent component = new RuntimeComponent();
        // Later steps read defaultProvider back from the component, so it has to be assigned
        // before them.
        component.defaultProvider = CachedProvider.of(DefaultModule.INSTANCE);
        ApiCallbackAdapter adapter = new ApiCallbackAdapter(context);
        component.contextAdapter = adapter;
        // The answer DAO, both ProviderBindings, the clock wrapper, the composite binding and the
        // chat DAO all receive this same pair of factories.
        SourceFactory primaryFactory = Constants.primaryFactory;
        SupplyFactory secondaryFactory = Constants.secondaryFactory;
        AnswerDao dao = new AnswerDao(adapter, primaryFactory, secondaryFactory, 9);
        component.bindingProvider = CachedProvider.of(new AdapterBinding(adapter, dao, 0));

        // sessionFactory takes the StorageConstants factories, not the Constants ones, and has to
        // exist before the store binding below, which takes it as an argument.
        component.sessionFactory = new SessionFactory(component.contextAdapter,
                StorageConstants.primaryFactory, StorageConstants.secondaryFactory, 9);
        Provider holderProvider = CachedProvider.of(new ValueHolder(component.contextAdapter, 23));
        // This one Provider object fills several roles: the component's store, two slots of
        // runtimeBinding, the chat DAO's store, event store and guard, and the holder's secondary
        // and quaternary slots.
        Provider storeProvider = CachedProvider.of(
                new ProviderBinding(primaryFactory, secondaryFactory, StorageConstants.tertiaryFactory,
                        component.sessionFactory, holderProvider, 2));
        component.storeProvider = storeProvider;

        ClockWrapper clockWrapper = new ClockWrapper(primaryFactory, 20);
        // This is the same ApiCallbackAdapter created above, read back from the component.
        ApiCallbackAdapter callbackAdapter = component.contextAdapter;
        CompositeBinding binding = new CompositeBinding(callbackAdapter, storeProvider, clockWrapper,
                secondaryFactory, 0);
        Provider defaultProvider = component.defaultProvider;
        Provider bindingProvider = component.bindingProvider;
        // runtimeBinding is not stored on the component directly; it reaches it only through the
        // runtime provider built last.
        ProviderBinding runtimeBinding = new ProviderBinding(defaultProvider, bindingProvider, binding,
                storeProvider, storeProvider, 1);
        // The chat DAO is filled through its public fields from objects already built above, so
        // none of them is created a second time.
        ChatMessageDao chatMessageDao=new ChatMessageDao();
        chatMessageDao.callbackAdapter = callbackAdapter;
        chatMessageDao.bindingProvider = bindingProvider;
        chatMessageDao.storeProvider = storeProvider;
        chatMessageDao.binding = binding;
        chatMessageDao.defaultProvider = defaultProvider;
        chatMessageDao.eventStoreProvider = storeProvider;
        chatMessageDao.primaryFactory = primaryFactory;
        chatMessageDao.secondaryFactory = secondaryFactory;
        chatMessageDao.guardProvider = storeProvider;
        ComponentHolder componentHolder=new ComponentHolder();
        componentHolder.primary = defaultProvider;
        componentHolder.secondary = storeProvider;
        componentHolder.tertiary = binding;
        componentHolder.quaternary = storeProvider;

        // Built last because it depends on runtimeBinding, chatMessageDao and componentHolder,
        // which in turn need the earlier providers.
        component.runtimeProvider = CachedProvider.of(
                new ProviderBinding(primaryFactory, secondaryFactory, runtimeBinding, chatMessageDao, componentHolder, 0));

        return component;
    }

    @Override
    public final DataLoader createLoader(LoaderRegistry registry) {
        // The registry is ignored, and the context passed on is null if the no-argument
        // constructor was used and the field was never set.
        return new ContextLoader(this.context, 2);
    }

    /**
     * Instantiates the given {@code GlideModule} class by reflection; the created object is
     * never accepted, so this always ends by throwing.
     *
     * @param className GlideModule class name.
     */
    public static void instantiateModule(String className) {
        Object module;

        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        try {
            // Needs an accessible no-argument constructor; each reflective failure is rethrown
            // through throwInstantiationError with the class in the message.
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
            // The helper always throws, so this return is never reached; it lets the compiler
            // treat module as definitely assigned after the try.
            return;
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
            return;
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
            return;
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
            return;
        }

        // Reached only when construction succeeded, and the new instance appears only in the
        // message.
        throw new RuntimeException(z0_2.m("Expected instanceof GlideModule, but found: ", module));
    }

    /**
     * Although declared void, it always throws, and it keeps the reflective exception attached as
     * the cause.
     */
    public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}
