/*
 * Checks BasePresenter.handleError through a ViewCallback and an optional SelectionCallback that
 * both log every call in order. Each assertion compares the full call sequence as one string.
 */
package tv.nornevan.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import core.network.error.ApiError;
import core.network.error.ApiError.ErrorType;
import tv.nornevan.presenter.SelectionCallback;
import tv.nornevan.presenter.ViewCallback;

public class BasePresenterTest {

    private final List<String> calls = new ArrayList<>();

    private BasePresenter presenter(boolean withListener) {
        BasePresenter presenter = new BasePresenter();
        presenter.setView(new ViewCallback() {
            public void onSuccess(String action) { calls.add("view:" + action); }
            public void onFinish() { calls.add("finish"); }
            public void onStart2() { calls.add("start2"); }
        });
        if (withListener) {
            presenter.setErrorListener(new SelectionCallback() {
                public void onSelected(String selectedItem) { calls.add("listener:" + selectedItem); }
            });
        }
        return presenter;
    }

    @Test
    public void withAnErrorListenerSessionCodesGoToItAndOtherKindsAreSilent() {
        BasePresenter presenter = presenter(true);
        // Every error first calls onStart2. With a listener, HTTP errors reach it as the message
        // plus the code, and a blank message turns into a fixed session text. Code 999 gives the
        // view "1", and a network error reaches neither callback.
        presenter.handleError(new ApiError(ErrorType.HTTP, "Expired", 440));
        presenter.handleError(new ApiError(ErrorType.HTTP, " ", 502));
        presenter.handleError(new ApiError(ErrorType.HTTP, "No internet", 999));
        presenter.handleError(new ApiError(ErrorType.NETWORK, "down", 0));
        assertEquals("[start2, listener:Expired440, start2, listener:Session Timout  code:502,"
                + " start2, view:1, start2]", calls.toString());
    }

    @Test
    public void withoutAListenerEachKindGetsItsMessage() {
        BasePresenter presenter = presenter(false);
        // Without a listener, network and unexpected errors get fixed texts, 404 gets a generic
        // text with its code, and another HTTP code such as 418 shows its own message.
        presenter.handleError(new ApiError(ErrorType.NETWORK, "x", 0));
        presenter.handleError(new ApiError(ErrorType.UNEXPECTED, "x", 0));
        presenter.handleError(new ApiError(ErrorType.HTTP, "Not here", 404));
        presenter.handleError(new ApiError(ErrorType.HTTP, "Teapot", 418));
        assertEquals("[start2, view:Unable to connect to server., start2, view:Unexpected error...try after sometime.,"
                + " start2, view:Something went wrong...try after sometime. code: 404, start2, view:Teapot]", calls.toString());
    }
}
