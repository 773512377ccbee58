/*
 * Retrofit service for the AI features. It declares four form-encoded POST calls that all send the
 * same data, modetype, pkg and version fields and return the raw ResponseBody for the caller to
 * parse. Each call is a suspend function, so it must run from a coroutine, and its path is
 * resolved against the Retrofit base URL.
 */
package fonts.keyboard.fontboard.stylish.ai

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AiTranslatorApi {
   @POST("api/v1/time/now")
   @FormUrlEncoded
   suspend fun fetchServerTime(
      @Field("data") data: String,
      @Field("modetype") modetype: Int,
      @Field("pkg") pkg: String,
      @Field("version") version: String
   ): ResponseBody

   @POST("api/v1/spell/check/error")
   @FormUrlEncoded
   suspend fun checkSpellError(
      @Field("data") data: String,
      @Field("modetype") modetype: Int,
      @Field("pkg") pkg: String,
      @Field("version") version: String
   ): ResponseBody

   @POST("api/v1/tone/trans")
   @FormUrlEncoded
   suspend fun translateTone(
      @Field("data") data: String,
      @Field("modetype") modetype: Int,
      @Field("pkg") pkg: String,
      @Field("version") version: String
   ): ResponseBody

   @POST("api/v2/translator/text")
   @FormUrlEncoded
   suspend fun translateText(
      @Field("data") data: String,
      @Field("modetype") modetype: Int,
      @Field("pkg") pkg: String,
      @Field("version") version: String
   ): ResponseBody
}
