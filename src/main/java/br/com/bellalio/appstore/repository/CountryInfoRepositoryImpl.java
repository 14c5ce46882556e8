/*
 * Loads the bundled countries.txt asset into a map keyed by the second field of each line,
 * building a CountryInfo from the first and third fields. Any read or parse error is logged, and
 * the map built up to that point is returned.
 */
package br.com.bellalio.appstore.repository;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.countryInfo.CountryInfoRepository;
import br.com.bellalio.appstore.model.CountryInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class  CountryInfoRepositoryImpl implements CountryInfoRepository {

    private static final String TAG = CountryInfoRepositoryImpl.class.getSimpleName();

    @Override
    public Map<String, CountryInfo> recoverCountriesInfo() {
        Map<String, CountryInfo> mapCountryInfo = new HashMap<>();

        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(AppStoreApplication.getInstance().getResources().getAssets().open("countries.txt")));
            String countryLine;
            // Reads until the end of the stream; a later line with the same key replaces the
            // earlier entry.
            while ((countryLine = bufferedReader.readLine()) != null) {
                // Each line holds three ";"-separated fields; the second one is used as the key
                String[] row = countryLine.split(";");
                String isdCode = row[1];
                CountryInfo countryInfo = new CountryInfo(row[0], row[2]);
                mapCountryInfo.put(isdCode, countryInfo);
            }
            bufferedReader.close();

        } catch (Exception e) {
            // A line with fewer than three fields also throws and lands here, so reading stops at
            // that line while the earlier entries are kept.
            LogUtil.error(TAG, "Error while reading file", e);
        }

        return mapCountryInfo;
    }
}
