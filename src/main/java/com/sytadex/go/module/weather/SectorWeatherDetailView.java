/*
 * Draws a weather summary in a sector cell: an icon in the cell-wide strip at the right edge, then
 * the temperature, city name and a low/high line with description. When GoWeatherUtils reports the
 * weather app missing, it draws an app title, a download prompt and a download icon instead.
 * requestWeather asks the shared WeatherDataManager for data. onWeatherUpdated copies the data in,
 * and parseWeatherList turns it into strings and an icon before invalidate redraws. Each draw
 * helper saves the paint's size, colour and bold flag and restores them afterwards, so no helper
 * leaks paint state to the next. release destroys the manager singleton and unregisters the
 * receiver that init registered.
 */
package com.sytadex.go.module.weather;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.superwidget.sector.util.ImageUtils;
import com.sytadex.go.module.weather.bean.CityWeather;
import com.sytadex.go.module.weather.bean.WeatherSettings;
import com.sytadex.go.module.weather.manager.WeatherDataManager;
import com.sytadex.go.module.weather.manager.WeatherUpdateListener;
import com.sytadex.go.module.weather.weatherUtil.GoWeatherUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;
import com.sytadex.go.util.DisplayUtils;

import java.util.ArrayList;

public class SectorWeatherDetailView extends View implements View.OnClickListener, WeatherUpdateListener {

    /**
     * Converted by DisplayUtils.dip2px once, when the class is initialised.
     */
    private static final int TEMP_TEXT_SIZE = DisplayUtils.dip2px(33);
    private static final int DETAIL_TEXT_SIZE = DisplayUtils.dip2px(12);
    private static final int SMALL_TEXT_SIZE = DisplayUtils.dip2px(12);
    private static final int TITLE_TEXT_SIZE = DisplayUtils.dip2px(12);
    private static final int CITY_TEXT_SIZE = DisplayUtils.dip2px(14);

	private Bitmap weatherIcon;
    private String temperatureText;
    private String weatherText;
    private String weatherPartOne;
    private String weatherPartTwo;
    private String cityName;
    private String unitSymbol = "℃";
	private Paint paint;
    private float width;
    private float height;
    /**
     * After each draw, textX holds the left edge of the temperature or placeholder text. The city
     * and detail lines are right-aligned to it, so drawTemperature must run before them.
     */
    private float textX;
    private float textY;
    /**
     * Recomputed on every init, so refresh picks up the weather app being installed or removed.
     */
    private boolean hasWeatherApp;
    private Bitmap defaultIcon;
    private String appTitle;
    private ArrayList<CityWeather> weatherList;
    private WeatherSettings unitSettings;
    private String selectedCity;
    private WeatherDataManager weatherManager;
    /**
     * True when the weather text parsed last contains a space, so it is drawn on two lines.
     */
    private boolean twoLineWeather = false;
    private String noDataText;
    private WeatherUpdateReceiver timeReceiver;

    public SectorWeatherDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SectorWeatherDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectorWeatherDetailView(Context context) {
        super(context);
        init();
    }

	/**
	 * Runs from each constructor and again from refresh. The null checks, and
	 * registerTimeReceiver's own check, keep the listener, paint and receiver from being added
	 * twice. The app check, strings and icon are reloaded every time.
	 */
	public void init() {
    	if (weatherManager == null) {
    		// init runs inside the constructor, so SectorWeatherContainer's later
    		// setOnClickListener replaces this listener when the view is hosted there.
    		this.setOnClickListener(this);
    		weatherManager = WeatherDataManager.getInstance(getContext().getApplicationContext());
    		weatherManager.registerListener(this);
		}
    	if (paint == null) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
        hasWeatherApp = GoWeatherUtils.isGoWeatherInstalled(getContext());
        appTitle = getResources().getString(R.string.go_weather_widget);
        noDataText = getResources().getString(R.string.please_download); 
        registerTimeReceiver();
        loadWeatherIcon();
	}
    
    private void loadWeatherIcon() {
        // With the app present, the icon arrives later, from parseWeatherList once
        // onWeatherUpdated fires. Without it, only the download icon is loaded.
        if (hasWeatherApp) {
            requestWeather();
        } else {
            defaultIcon = ImageUtils.loadDrawable(getContext(), "download_go_weather");
        }
    }

    final void requestWeather() {
    	// The manager is null after release, so this recreates the singleton and registers again
    	// before asking for data.
    	if (weatherManager == null) {
    	     weatherManager = WeatherDataManager.getInstance(getContext().getApplicationContext());
    	     weatherManager.registerListener(this);
		}
        weatherManager.requestWeatherData();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (width != w || height != h) {
            width = w;
            height = h;
        }
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: drawTemperature sets textX, and drawCityName and drawDetails align to it.
        // If temperatureText is empty, they align to textX from an earlier draw.
        if (hasWeatherApp) {
            drawWeatherIcon(canvas);
            drawTemperature(canvas);
            drawCityName(canvas);
            drawDetails(canvas); 
        } else {
            drawPlaceholder(canvas);
        }
    }

	private void drawWeatherIcon(Canvas canvas) {
        if (weatherIcon != null) {
            // Centres the bitmap in the cell-wide strip at the right edge. With width 400, cell
            // size 100 and a 60-pixel icon, left is 300 + 20 = 320.
            float left = width - DisplayUtils.cellSize + (DisplayUtils.cellSize - weatherIcon.getWidth()) / 2;
            float top = (height - weatherIcon.getHeight()) / 2;
			canvas.drawBitmap(weatherIcon, left, top, paint);
		}
	}
    
    private void drawPlaceholder(Canvas canvas) {
        // Reuses drawWeatherIcon by pointing weatherIcon at the download icon. A later
        // parseWeatherList replaces it.
        weatherIcon = defaultIcon;
        drawWeatherIcon(canvas);
        drawAppTitle(canvas);
        drawNoDataText(canvas);
    }
    
    private void drawNoDataText(Canvas canvas) {
        if (noDataText != null && !noDataText.equals("")) {
            float textSize = paint.getTextSize();
            // Overrides size, bold and colour only where they differ, and restores only what it
            // changed, leaving the paint as it was on entry.
            if (textSize != CITY_TEXT_SIZE) {
                paint.setTextSize(CITY_TEXT_SIZE);
            }
            boolean isBold = paint.isFakeBoldText();
            if (!isBold) {
                paint.setFakeBoldText(true);
            }
            int color = paint.getColor();
            if (color != 0xff25d608) {
                paint.setColor(0xff25d608);
            }
            float textLength = paint.measureText(noDataText);
            // The text's right edge meets the icon strip, with the baseline at 63% of the height,
            // below the title at 42%.
            textX = width - DisplayUtils.cellSize - textLength;
            textY = height * 0.63f;
            canvas.drawText(noDataText, textX, textY, paint);
            if (textSize != CITY_TEXT_SIZE) {
                paint.setTextSize(textSize);
            }
            if (!isBold) {
                paint.setFakeBoldText(isBold);
            }
            if (color != 0xff25d608) {
                paint.setColor(color);
            }
        }
    }
    
    private void drawAppTitle(Canvas canvas) {
        if (appTitle != null && !appTitle.equals("")) {
            float textSize = paint.getTextSize();
            if (textSize != TITLE_TEXT_SIZE) {
                paint.setTextSize(TITLE_TEXT_SIZE);
            }
            int color = paint.getColor();
            if (color != 0xff006381) {
                paint.setColor(0xff006381);
            }
            float textLength = paint.measureText(appTitle);
            textX = width - DisplayUtils.cellSize - textLength;
            textY = height * 0.42f;
            canvas.drawText(appTitle, textX, textY, paint);
            if (textSize != TITLE_TEXT_SIZE) {
                paint.setTextSize(textSize);
            }
            if (color != 0xff006381) {
                paint.setColor(color);
            }
        }
    }
    
    private void drawDetails(Canvas canvas) {
        float textSize = paint.getTextSize();
        if (textSize != DETAIL_TEXT_SIZE) {
            paint.setTextSize(DETAIL_TEXT_SIZE);
        }
        int color = paint.getColor();
        if (color != 0xff25d608) {
            paint.setColor(0xff25d608);
        }
        // Draws one line at half the height, or two lines at 42% and 52% when parseWeatherList
        // split the text. Each line is right-aligned to textX.
        if (!twoLineWeather) {
            if (weatherText != null && !weatherText.equals("")) {
                float textLength = paint.measureText(weatherText);
                float left = textX - textLength;
                float top = height * 0.5f;
                canvas.drawText(weatherText, left, top, paint);
            }
        } else {
            if (weatherPartOne != null && !weatherPartOne.equals("")) {
                float textLength = paint.measureText(weatherPartOne);
                float left = textX - textLength;
                float top = height * 0.42f;
                canvas.drawText(weatherPartOne, left, top, paint);
            }
            if (weatherPartTwo != null && !weatherPartTwo.equals("")) {
                float textLength = paint.measureText(weatherPartTwo);
                float left = textX - textLength;
                float top = height * 0.52f;
                canvas.drawText(weatherPartTwo, left, top, paint);
            }
        }
        if (textSize != DETAIL_TEXT_SIZE) {
            paint.setTextSize(textSize);
        }
        if (color != 0xff25d608) {
            paint.setColor(color);
        }
    }

    private void drawCityName(Canvas canvas) {
        if (cityName != null && !cityName.equals("")) {
            float textSize = paint.getTextSize();
            if (textSize != DETAIL_TEXT_SIZE) {
                paint.setTextSize(DETAIL_TEXT_SIZE);
            }
            int color = paint.getColor();
            if (color != 0xff25d608) {
                paint.setColor(0xff25d608);
            }
            float textLength = paint.measureText(cityName);
            float left = textX - textLength;
            float top = height * 0.6f;
            // Moves down slightly in two-line mode to stay below the second detail line at 52%.
            if (twoLineWeather) {
                top = height * 0.62f;
            }
            canvas.drawText(cityName, left, top, paint);
            if (textSize != DETAIL_TEXT_SIZE) {
                paint.setTextSize(textSize);
            }
            if (color != 0xff25d608) {
                paint.setColor(color);
            }
        }
    }

	private void drawTemperature(Canvas canvas) {
        if (temperatureText != null && !temperatureText.equals("")) {
            float textSize = paint.getTextSize();
            if (textSize != TEMP_TEXT_SIZE) {
                paint.setTextSize(TEMP_TEXT_SIZE);
            }
            int color = paint.getColor();
            if (color != 0xff25d608) {
                paint.setColor(0xff25d608);
            }
            float textLength = paint.measureText(temperatureText);
            // For a 400-wide view, cell size 100 and 80-pixel text, textX is 220, which the
            // following lines align to.
            textX = width - DisplayUtils.cellSize - textLength;
            textY = height * 0.58f;
            canvas.drawText(temperatureText, textX, textY, paint);
            if (textSize != TEMP_TEXT_SIZE) {
                paint.setTextSize(textSize);
            }
            if (color != 0xff25d608) {
                paint.setColor(color);
            }
        }
	}
    
    @Override
	public void onWeatherUpdated() {
		if (weatherManager != null) {
			weatherList = weatherManager.getWeatherList();
			selectedCity = weatherManager.getCurrentCityId();
			unitSettings = weatherManager.getWeatherSettings();
			parseWeatherList();
			invalidate();
		}
	}
    
    private void loadUnitSymbol() {
    	// Missing settings fall back to unit 1 and are kept in unitSettings, which
    	// parseWeatherList then reads. A unit other than 1 or 2 keeps the previous symbol.
    	if (unitSettings == null) {
    		unitSettings = new WeatherSettings();
    		unitSettings.temperatureUnit = 1;
		}
        if (unitSettings.temperatureUnit == 1) {
            unitSymbol = "℃";
        } else if (unitSettings.temperatureUnit == 2) {
            unitSymbol = "℉";
        }
    }
    
	private void parseWeatherList() {
		if (weatherList != null && !weatherList.isEmpty()) {
			// An empty or null city id selects the first city.
			if (selectedCity == null || "".equals(selectedCity)) {
				selectedCity = weatherList.get(0).getCityId();
			}
			int index = 0;
			int selectedCityIndex = 0;
			int weatherListSize = weatherList.size();
			while (index < weatherListSize) {
				CityWeather city = weatherList.get(index);
				// Stops at the first city with a matching id, or at the last city when none
				// matches. For ids A, B, C and selection X, index 2 is used.
				if (selectedCity.equals(city.getCityId()) || index == weatherListSize - 1) {
					selectedCityIndex = index;
					break;
				}
				index++;
			}
			CityWeather selectedWeather = weatherList.get(selectedCityIndex);
			cityName = selectedWeather.getCityName();
			// With no current weather, cityName changes but the text, temperature and icon keep
			// their previous values.
			if (selectedWeather.nowWeather != null) {
				// An update time of -10000 is treated as no current data and shown with the
				// no-weather strings and the NA icon.
				if (selectedWeather.nowWeather.getUpdateTime() == -10000) {
					weatherText = getResources().getString(R.string.no_weather);
					temperatureText = getResources().getString(R.string.no_now_temp);
					weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_na");
				} else {
					loadUnitSymbol();
					// Temperatures are rounded with Math.round in the chosen unit. For example, a
					// low of 17.6, a high of 25.5, unit 1 and Sunny give "18℃/26℃  Sunny".
					weatherText = Math.round(selectedWeather.nowWeather.getLowTemp(unitSettings.temperatureUnit))
							+ unitSymbol + "/"
							+ Math.round(selectedWeather.nowWeather.getHighTemp(unitSettings.temperatureUnit)) + unitSymbol + "  "
							+ selectedWeather.nowWeather.getWeatherDescription();
					temperatureText = Math.round(selectedWeather.nowWeather.getNowTemp(unitSettings.temperatureUnit))
							+ unitSymbol;
					boolean isDayTime = GoWeatherUtils.isDayTime(selectedWeather.nowWeather.getSunrise(), selectedWeather.nowWeather.getSunset());
					// Types 1 to 8 pick an icon, with day and night variants for types 2 and 3
					// decided from sunrise and sunset. Any other type keeps the previous icon.
					switch (selectedWeather.nowWeather.getWeatherType()) {
					case 1:
						weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_na");
						break;
					case 2:
						if (isDayTime) {
							weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_sunny_day");
						} else {
							weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_sunny_night");
						}
						break;
					case 3:
						if (isDayTime) {
							weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_cloudy_day");
						} else {
							weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_cloudy_night");
						}
						break;
					case 4:
						weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_overcast");
						break;
					case 5:
						weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_snowy");
						break;
					case 6:
						weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_fog");
						break;
					case 7:
						weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_rainy");
						break;
					case 8:
						weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_thunderstorm");
						break;
					}
				}
			}
			if (weatherText != null) {
				// Splits at the first space. "18℃/26℃  Sunny" becomes "18℃/26℃" and " Sunny", and
				// the second part keeps the other space. A text without a space is one line.
				int space = weatherText.indexOf(" ");
				twoLineWeather = false;
				if (space != -1) {
					 weatherPartOne = weatherText
							.substring(0, space);
				    weatherPartTwo = weatherText.substring(space + 1);
				    twoLineWeather = true;
				}
			}
		} else {
			// 没有任何城市
			cityName = getResources().getString(R.string.no_city);
			weatherText = getResources().getString(R.string.no_weather);
			temperatureText = getResources().getString(R.string.no_now_temp);
			weatherIcon = ImageUtils.loadDrawable(getContext(), "weather_na");
			// The split parts are cleared too, so no text from an earlier city remains.
			weatherPartOne = "";
			weatherPartTwo = "";
			twoLineWeather = false;
		}
	}
    
    /**
     * Cleans up and destroys the shared manager, leaving weatherManager null so a later
     * requestWeather recreates it, then unregisters the receiver.
     */
    private void releaseManager() {
    	if (weatherManager != null) {
    		weatherManager.cleanUp();
			WeatherDataManager.destroyInstance();
			weatherManager = null;
		}
        unregisterTimeReceiver();
    }
    
    public void refresh() {
        // Records whether the app was missing before init recomputes hasWeatherApp. init already
        // calls loadWeatherIcon, and when the app has just appeared, weather is requested once
        // more.
        boolean hadNoWeatherApp = !hasWeatherApp;
        init();
        if (hadNoWeatherApp && hasWeatherApp) {
            loadWeatherIcon();
        }
    }
    
    public void release() {
        releaseManager();
    }
    
    private void registerTimeReceiver() {
        // The null check stops refresh, which reruns init, from registering the receiver twice.
        if (timeReceiver == null) {
            timeReceiver = new WeatherUpdateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction("com.sytadex.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA");
            getContext().registerReceiver(timeReceiver, filter);
        }
    }
    
    private void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Also handles clicks forwarded by SectorWeatherContainer, which passes this view as v.
        if (v == this) {
        	if (hasWeatherApp) {
                GoWeatherUtils.openGoWeather(getContext());
            } else {
                GoWeatherUtils.goToDownload(getContext());
            }
        }
    }

    /**
     * Created during construction, after the View constructor returns and before init runs, as
     * with any field initializer.
     */
    Handler handler = new WeatherRefreshHandler(this);
}
