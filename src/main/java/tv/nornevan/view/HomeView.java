/*
 * Receives home page, carousel and ticker responses and an error signal, and exposes the hosting
 * Activity through getActivity2.
 */
package tv.nornevan.view;

import android.app.Activity;

import tv.nornevan.model.home.carousel.CarouselAPIResponse;
import tv.nornevan.model.home.response.HomeAPIResponse;
import tv.nornevan.model.home.response.TickerApiResponse;

public interface HomeView {

    Activity getActivity2();

    void showHome(HomeAPIResponse carousel);
    void showCarousel(CarouselAPIResponse carousel);
    void showTicker(TickerApiResponse ticker);
     void showError();
}
