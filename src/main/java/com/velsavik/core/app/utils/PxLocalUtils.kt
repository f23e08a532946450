/*
 * Parses an XML asset into a dom4j tree once at construction, then answers name lookups by walking
 * that tree level by level: country, province, city, region. Each public getter calls a private
 * helper that finds the matching node's child elements, then maps them to their Name attribute
 * values, skipping children without one. The helpers chain: regions calls cities, which calls
 * provinces, and each level matches the first element whose Name equals the argument. On a read or
 * parse failure the exception is logged, rootElement stays null, and every getter returns an empty
 * list.
 */
package com.velsavik.core.app.utils

import android.content.Context
import com.velsavik.sdk.utils.ExceptionHandler
import org.dom4j.Document
import org.dom4j.DocumentException
import org.dom4j.Element
import org.dom4j.io.SAXReader
import java.io.IOException

/**
 * 国家、省、市、区 工具类
 */
class PxLocalUtils(context: Context) {

    companion object{

        private const val FILE_NAME = "LocList.xml"

        private const val NAME = "Name"

    }

    private var rootElement: Element? = null

    private val countryRegion: MutableList<String> = arrayListOf()

    init {
        try {
            val saxReader = SAXReader()

            // use closes the asset stream after reading, even when read throws.
            val document: Document = context.assets.open(FILE_NAME).use { open -> saxReader.read(open) }

            rootElement = document.rootElement

            val elementIterator = rootElement?.elementIterator()

            while (elementIterator!= null &&  elementIterator.hasNext()) {

                val next = elementIterator.next()

                val attributeValue = next.attributeValue(NAME)

                countryRegion.add(attributeValue)
            }

        } catch (e: DocumentException) {
            ExceptionHandler.logException(e)
        } catch (e: IOException) {
            ExceptionHandler.logException(e)
        }
    }

    /**
     * 获取国家和地区
     */
    fun getCountries(): MutableList<String> = countryRegion

    private fun provinces(countryName:String): MutableList<Element> {

        val elementIterator = rootElement?.elementIterator()

        var ele : MutableList<Element> = mutableListOf()

        while (elementIterator!= null &&  elementIterator.hasNext()) {

            val next = elementIterator.next()

            // Only direct children of the root are compared, and the first match wins; an unknown
            // country yields an empty list.
            if(next.attributeValue(NAME) == countryName) {
                ele = next.elements()
                break
            }

        }

        return ele
    }

    /**
     * 获取省份
     */
    fun getProvinces(countryName: String): MutableList<String> {

        val elements: MutableList<Element> = provinces(countryName)

        val provinces: MutableList<String> = mutableListOf()

        // Provinces without a Name attribute are left out of the result.
        for (index in elements.indices) {

            val value = elements[index].attributeValue(NAME)

            if(null != value) provinces.add(value)
        }

        return provinces
    }

    private fun cities(countryName:String,provinceName:String?): MutableList<Element> {

        val elements: MutableList<Element> = provinces(countryName)

        var ele : MutableList<Element> = mutableListOf()

        if(elements.isEmpty()) return ele

        // With provinceName null, the first province's children are the default. The loop below
        // can still replace them if a province lacks a Name attribute, since both sides of the
        // comparison are then null.
        if(provinceName == null) ele = elements[0].elements()

        // For a non-null provinceName that matches nothing, ele stays empty, so getCities returns
        // an empty list.
        for (index in elements.indices) {

            if((elements[index].attributeValue(NAME)) == provinceName) {
                ele = elements[index].elements()
                break
            }
        }

        return ele
    }

    /**
     * 获取城市
     */
    fun getCities(countryName: String,provinceName: String? = null): MutableList<String> {

        val elements: MutableList<Element> = cities(countryName,provinceName)

        val citys: MutableList<String> = mutableListOf()

        for (index in elements.indices) {

            val value = elements[index].attributeValue(NAME)

            if(null != value) citys.add(value)
        }

        return citys
    }

    private fun regions(countryName:String,provinceName: String,cityName:String): MutableList<Element> {

        // provinceName is non-null here, so the first-province fallback in cities never applies to
        // region lookups.
        val elements: MutableList<Element> = cities(countryName,provinceName)

        var ele : MutableList<Element> = mutableListOf()

        for (index in elements.indices) {

            if((elements[index].attributeValue(NAME)) == cityName) {
                ele = elements[index].elements()
                break
            }
        }

        return ele
    }

    /**
     * 获取地区
     */
    fun getRegions(countryName: String,provinceName: String,cityName: String): MutableList<String> {

        val elements: MutableList<Element> = regions(countryName,provinceName,cityName)

        val regions: MutableList<String> = mutableListOf()

        for (index in elements.indices) {

            val value = elements[index].attributeValue(NAME)

            if(null != value) regions.add(value)
        }

        return regions
    }
}
