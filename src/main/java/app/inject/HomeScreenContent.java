/*
 * Composable content for the main screen, run as a two-argument lambda that takes a Composer and a
 * changed-flags number. The default index wraps an index-0 copy of itself in AppTheme. Index 0
 * lays out a full-size box, starts a timer effect, installs a back handler, gets HomeViewModel
 * from the nearest ViewModelStoreOwner, collects its UI state and renders HomeScreenUi. Both
 * levels share the URL, user agent, timer reference and pending flag and hand them to the effect,
 * back handler and UI, and start and end calls on the Composer must stay balanced.
 */
package app.inject;

import runtime.ActivityResultLauncher;
import runtime.ColumnContent;
import runtime.ComposeHelpers;
import runtime.Composables;
import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.CompositionContext;
import runtime.MutableState;
import runtime.State;
import runtime.ViewModelProviderImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KClass;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.J_2;
import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.k70369.czxb.MainActivity;

import activities.HiltActivity;

import box.BoxMeasure;

import callbacks.ActivityCallbackAdapter;

import components.HiltViewModelFactory;

import effects.TimerEffect;

import extras.CreationExtras;
import extras.CreationExtrasEmpty;

import factories.ViewModelFactoryDefaults;

import keys.MonotonicTimer;

import lambdas.ComposableLambda;
import lambdas.ComposableLambdas;

import layoututil.LayoutNodeBuilder;

import measure.MeasurePolicy;

import modifier.Alignment;
import modifier.AlignmentConstants;
import modifier.Modifier;

import node.ComposeFactory;
import node.ComposeSetter;
import node.NodeSetters;

import platform.CompositionLocals;

import s1.HomeScreenCallbacks;
import s1.HomeScreenEffect;
import s1.HomeViewState;

import screens.HomeScreenUi;

import theme.AppTheme;

import upload.BackPressHandler;

import viewmodel.ViewModelStoreOwnerLocal;

/**
 * Both levels are instances of this class: the constructor's index picks which body invoke runs,
 * and the other fields are copied unchanged into the inner instance.
 */
public final class HomeScreenContent extends Lambda implements Function2 {
    public final int index;
    public final MainActivity activity;
    /**
     * Shared by reference: BackPressHandler receives this same IntRef, so its changes are visible
     * to every other holder of it.
     */
    public final Ref.IntRef pendingFlag;
    public final String userAgent;
    /**
     * Holds a timer object and is shared with TimerEffect and BackPressHandler, so both see
     * whatever value is stored in it.
     */
    public final Ref.ObjectRef timer;
    public final String url;

    public HomeScreenContent(String url, MainActivity mainActivity, String userAgent, Ref.ObjectRef timer, Ref.IntRef pendingFlag, int index) {
        super(2);
        this.index = index;
        this.url = url;
        this.activity = mainActivity;
        this.userAgent = userAgent;
        this.timer = timer;
        this.pendingFlag = pendingFlag;
    }

    /**
     * obj is the Composer and obj2 the changed-flags number, and Unit is always returned.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the flags masked with 11 equal 2 and the composer allows skipping, nothing
                // is emitted and the group is skipped. For example, flags 2 can skip, while flags
                // 0 always run the full body.
                if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Box setup: the 1.0f modifier, the box alignment and a measure policy from
                    // BoxMeasure are prepared before the node is emitted.
                    Modifier fillModifier = androidx.compose.foundation.layout.c_2.b(1.0f);
                    Alignment alignment = AlignmentConstants.boxAlignment;
                    composer.startReplaceableGroup(733328855);
                    MeasurePolicy measurePolicy = BoxMeasure.rememberMeasurePolicy(alignment, false, composer);
                    composer.startReplaceableGroup(-1323940314);
                    int keyHash = composer.compoundKeyHash;
                    CompositionContext localMap = composer.currentCompositionLocalMap();
                    ComposeFactory composeFactory = NodeSetters.constructor;
                    ComposableLambda materializer = LayoutNodeBuilder.materializerOf(fillModifier);
                    composer.startReusableNode();
                    // A node is created only while the composer is inserting new content; on
                    // recomposition the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(composeFactory);
                    } else {
                        composer.useNode();
                    }
                    Composables.set(composer, NodeSetters.setMeasurePolicy, measurePolicy);
                    Composables.set(composer, NodeSetters.setLocalMap, localMap);
                    ComposeSetter composeSetter = NodeSetters.setKeyHash;
                    // The compound key hash is written to the node only on insertion or when it
                    // differs from the remembered value.
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(keyHash))) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, composeSetter);
                    }
                    ComposeHelpers.applyMaterializer(0, materializer, new ColumnContent(composer), composer, 2058660585);
                    composer.startReplaceableGroup(-1527684903);
                    // On the first pass the slot holds the EMPTY marker, so a new state starting
                    // at TRUE is created and stored; later passes get the same state object back.
                    Object remembered = composer.rememberedValue();
                    if (remembered == ComposerEmpty.EMPTY) {
                        remembered = Composables.mutableStateOf(Boolean.TRUE);
                        composer.updateRememberedValue(remembered);
                    }
                    State visibleState = (MutableState) remembered;
                    composer.end(false);
                    Ref.ObjectRef timer = this.timer;
                    // Keyed on the constant TRUE, so the key never changes between recompositions;
                    // TimerEffect gets the shared timer holder and the code 3.
                    Composables.launchedEffect(Boolean.TRUE, new TimerEffect(timer, 3), composer);
                    MainActivity mainActivity = this.activity;
                    // The remembered flag's current value is the first argument, and the handler
                    // receives that same state object together with the pending flag, the activity
                    // and the timer.
                    MonotonicTimer.backHandler((Boolean) visibleState.getValue(), new BackPressHandler(this.pendingFlag, mainActivity, timer, visibleState, 1), composer, 0);
                    composer.startReplaceableGroup(1890788296);
                    composer.startReplaceableGroup(-584162872);
                    // Takes the owner provided through ViewModelStoreOwnerLocal, and falls back to
                    // J_2.f applied to the local View when none is provided.
                    ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) composer.consume(ViewModelStoreOwnerLocal.current);
                    if (viewModelStoreOwner == null) {
                        composer.startReplaceableGroup(1382572291);
                        viewModelStoreOwner = J_2.f((View) composer.consume(CompositionLocals.localView));
                        composer.end(false);
                    }
                    composer.end(false);
                    // With neither source giving an owner, no view model can be obtained, so
                    // composition stops with IllegalStateException.
                    if (viewModelStoreOwner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    composer.startReplaceableGroup(1770922558);
                    // An owner without a default factory gets no HiltViewModelFactory and empty
                    // creation extras.
                    boolean hasDefaultFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory;
                    HiltViewModelFactory hiltFactory;
                    if (hasDefaultFactory) {
                        Context context = (Context) composer.consume(CompositionLocals.localContext);
                        S_2 delegateFactory = ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory();
                        Intrinsics.checkNotNullParameter(context, "context");
                        Intrinsics.checkNotNullParameter(delegateFactory, "delegateFactory");
                        // Walk up the wrapped contexts until the hosting activity is found
                        while (true) {
                            // An Activity is itself a ContextWrapper, so the wrapper test comes
                            // first and the HiltActivity test second. For example, an Application
                            // context is a wrapper but not a HiltActivity, so it unwraps to a base
                            // context that is not a ContextWrapper, and the loop throws.
                            if (!(context instanceof ContextWrapper)) {
                                throw new IllegalStateException("Expected an activity context for creating a HiltViewModelFactory but instead found: " + context);
                            }
                            if (context instanceof HiltActivity) {
                                hiltFactory = HiltViewModelFactory.createInternal((HiltActivity) context, delegateFactory);
                                break;
                            }
                            context = ((ContextWrapper) context).getBaseContext();
                            Intrinsics.checkNotNullExpressionValue(context, "ctx.baseContext");
                        }
                    } else {
                        hiltFactory = null;
                    }
                    composer.end(false);
                    composer.startReplaceableGroup(1729797275);
                    CreationExtras creationExtras;
                    // hiltFactory is non-null exactly when the owner has a default factory,
                    // because the walk above either assigns it or throws; in that case the owner
                    // is read as a HiltActivity for its creation extras.
                    if (hasDefaultFactory) {
                        creationExtras = ((HiltActivity) viewModelStoreOwner).getDefaultViewModelCreationExtras();
                    } else {
                        creationExtras = CreationExtrasEmpty.EMPTY;
                    }
                    composer.startReplaceableGroup(-1566358618);
                    KClass modelClass = Reflection.getOrCreateKotlinClass(s1.HomeViewModel.class);
                    Intrinsics.checkNotNullParameter(creationExtras, "extras");
                    ViewModelProviderImpl viewModelProviderImpl;
                    if (hiltFactory != null) {
                        viewModelProviderImpl = new ViewModelProviderImpl(((HiltActivity) viewModelStoreOwner).getViewModelStore(), hiltFactory, creationExtras);
                    } else if (hasDefaultFactory) {
                        ViewModelProviderImpl viewModelStore = ((HiltActivity) viewModelStoreOwner).getViewModelStore();
                        S_2 defaultFactory = ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory();
                        Intrinsics.checkNotNullParameter(defaultFactory, "factory");
                        viewModelProviderImpl = new ViewModelProviderImpl(viewModelStore, defaultFactory, creationExtras);
                    } else {
                        S_2 factory;
                        if (hasDefaultFactory) {
                            factory = ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory();
                        } else {
                            factory = ViewModelFactoryDefaults.DEFAULT;
                        }
                        CreationExtras defaultExtras;
                        if (hasDefaultFactory) {
                            defaultExtras = ((HiltActivity) viewModelStoreOwner).getDefaultViewModelCreationExtras();
                        } else {
                            defaultExtras = CreationExtrasEmpty.EMPTY;
                        }
                        Intrinsics.checkNotNullParameter(factory, "factory");
                        Intrinsics.checkNotNullParameter(defaultExtras, "extras");
                        viewModelProviderImpl = new ViewModelProviderImpl(((HiltActivity) viewModelStoreOwner).getViewModelStore(), factory, defaultExtras);
                    }
                    // The provider is asked for HomeViewModel's KClass, and the result is cast to
                    // HomeViewModel after the three groups opened for the lookup are closed.
                    ViewModel viewModel = viewModelProviderImpl.get(modelClass);
                    composer.end(false);
                    composer.end(false);
                    composer.end(false);
                    s1.HomeViewModel homeViewModel = (s1.HomeViewModel) viewModel;
                    // collectAsState turns the view model's uiState into a State whose current
                    // value is read below for rendering.
                    State uiState = Composables.collectAsState(homeViewModel.uiState, composer);
                    // This adapter, with index 1, goes into HomeScreenCallbacks with the URL. The
                    // second adapter, with index 0, goes straight to HomeScreenUi, and both
                    // forward to HomeViewModel.onEvent.
                    EventHandlerAdapter eventHandlerAdapter = new EventHandlerAdapter(1, homeViewModel, s1.HomeViewModel.class, "onEvent", "onEvent(Lcom/k70369/czxb/presentation/home_screen/HomeViewEvent;)V", 0, 1);
                    String url = this.url;
                    HomeScreenCallbacks homeScreenCallbacks = new HomeScreenCallbacks(url, eventHandlerAdapter);
                    ActivityResultLauncher launcher = mainActivity.fileUploadActivityResultLauncher;
                    // HomeScreenEffect bundles the callbacks, an activity callback adapter with
                    // code 1 and the activity's file-upload launcher, which checkNotNullParameter
                    // requires to be non-null.
                    ActivityCallbackAdapter activityCallbackAdapter = new ActivityCallbackAdapter(1, mainActivity);
                    Intrinsics.checkNotNullParameter(launcher, "fileUploadActivityResultLauncher");
                    HomeScreenEffect homeScreenEffect = new HomeScreenEffect(homeScreenCallbacks, activityCallbackAdapter, launcher);
                    HomeViewState homeViewState = (HomeViewState) uiState.getValue();
                    EventHandlerAdapter eventHandlerAdapter2 = new EventHandlerAdapter(1, homeViewModel, s1.HomeViewModel.class, "onEvent", "onEvent(Lcom/k70369/czxb/presentation/home_screen/HomeViewEvent;)V", 0, 0);
                    // The URL, user agent, callbacks, effect, current HomeViewState and event
                    // adapter are all passed to HomeScreenUi in this one call.
                    HomeScreenUi.render(url, this.userAgent, homeScreenCallbacks, homeScreenEffect, homeViewState, eventHandlerAdapter2, composer, 4608);
                    // These closing calls pair with the groups and node opened before the box
                    // content, so starts and ends must stay balanced when this body is edited.
                    composer.end(false);
                    composer.end(true);
                    composer.end(false);
                    composer.end(false);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String url = this.url;
                    Ref.ObjectRef timer = this.timer;
                    Ref.IntRef pendingFlag = this.pendingFlag;
                    // Each pass builds a new index-0 instance with the same shared fields, hands
                    // it to composableLambda under a fixed key, and renders it inside AppTheme
                    // with both flags false.
                    AppTheme.render(false, false, ComposableLambdas.composableLambda(composer, 1607652627, new HomeScreenContent(url, this.activity, this.userAgent, timer, pendingFlag, 0)), composer, 384);
                }
                return unit;
            }
        }
    }
}
