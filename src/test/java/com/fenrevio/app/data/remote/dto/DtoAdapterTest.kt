package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class DtoAdapterTest {
    private val moshi = Moshi.Builder().build()

    private val serverJson = """{"id":"s1","name":"One","countryCode":"DE","countryName":"Germany",
        "city":null,"host":"h.example","port":443,"protocol":"vless","config":null,"ping":null,
        "load":7,"isFree":true,"isRewarded":false,"isPremium":false}"""

    @Test
    fun serverDtoUsesDefaultsAndRejectsMissingRequired() {
        val adapter = moshi.adapter(ServerDto::class.java)
        assertTrue(adapter.toString().contains("GeneratedJsonAdapter(ServerDto)"))
        val server = adapter.fromJson(serverJson)!!
        assertEquals(emptyList<String>(), server.tags)
        assertEquals(443, server.port)
        assertEquals(server, adapter.fromJson(adapter.toJson(server)))
        try {
            adapter.fromJson(serverJson.replace("\"host\":\"h.example\",", ""))
            fail("host is required")
        } catch (e: JsonDataException) {
            assertTrue(e.message!!, e.message!!.contains("host"))
        }
    }

    @Test
    fun vpnConfigDtoReadsSnakeCaseNames() {
        val adapter = moshi.adapter(SupabaseVpnConfigDto::class.java)
        val dto = adapter.fromJson(
            """{"id":"c1","name":"Frankfurt","config_url":"vless://x","country_code":"DE",
               "is_premium":true,"load_percent":40,"unknown":{"a":1}}"""
        )!!
        assertEquals("DE", dto.countryCode)
        assertEquals("Unknown", dto.countryName)
        assertEquals("vless://x", dto.configUrl)
        assertTrue(dto.isPremium)
        assertEquals(40, dto.loadPercent)
        val json = adapter.toJson(dto)
        assertTrue(json, json.contains("\"config_url\":\"vless://x\"") && json.contains("\"is_free\":true"))
        assertEquals(dto, adapter.fromJson(json))
    }

    @Test
    fun apiResponseWrapsGenericData() {
        val type = Types.newParameterizedType(ApiResponse::class.java, ServersDataDto::class.java)
        val adapter = moshi.adapter<ApiResponse<ServersDataDto>>(type)
        val response = adapter.fromJson("""{"success":true,"data":{"servers":[$serverJson]}}""")!!
        assertTrue(response.success)
        assertEquals(null, response.message)
        assertEquals("s1", response.data.servers.single().id)
        assertEquals(response, adapter.fromJson(adapter.toJson(response)))
    }
}
