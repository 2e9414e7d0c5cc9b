/*
 * Drives CommonSubsciber directly through onNext and onError under one cache key and checks which
 * of its two callbacks fires and with what model. What earlier calls in a test put in the cache
 * carries over to the later calls of that test.
 */
package bestv.commonlibs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bestv.commonlibs.cache.local.ResposeCache;
import bestv.commonlibs.model.CommonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** With a cache key, a good answer is kept and stands in for a later failed request. */
@RunWith(RobolectricTestRunner.class)
public class CommonSubsciberTest {
    private CommonModel answer;
    private CommonModel error;

    private CommonSubsciber<CommonModel> subscriber(String key) {
        // Both results are cleared for each new subscriber, so every assertion sees only that
        // subscriber's callbacks.
        answer = null;
        error = null;
        return new CommonSubsciber<CommonModel>(true, key, CommonModel.class) {
            @Override
            public void onResponse(CommonModel model) {
                answer = model;
            }

            @Override
            public void onErrorResponse(Throwable throwable, CommonModel model) {
                error = model;
            }
        };
    }

    @Test
    public void goodAnswerIsCachedAndServedWhenTheNetworkFails() {
        subscriber("tags").onError(new IOException("offline"));
        assertNull(answer);
        // With nothing cached, the failure comes to onErrorResponse with code -1.
        assertEquals(-1, error.code);

        subscriber("tags").onNext(new CommonModel(0, "fresh"));
        subscriber("tags").onError(new IOException("offline"));
        // The cached model comes to onResponse, and its message is the "fresh" given above.
        assertEquals("fresh", answer.error);
        assertNull(error);

        // A refused answer is not cached; the cached one is served instead.
        subscriber("tags").onNext(new CommonModel(5, "refused"));
        assertEquals("fresh", answer.error);
    }

    @Test
    public void cachedEntryOfAnotherShapeIsReportedAsANetworkError() {
        ResposeCache.putJson("tags", "[1]");
        // "[1]" is a JSON array and cannot become a CommonModel, so the cache yields nothing.
        subscriber("tags").onError(new IOException("offline"));
        assertNull(answer);
        assertEquals(-1, error.code);
    }
}
