/*
 * Feeds a province, city and county picker from an address tree that is already in memory.
 * Provinces are mapped directly. Cities are found by scanning the provinces for a matching id, and
 * counties by scanning every city of every province, so each lookup is a linear walk. Each result
 * is sent through the receiver within the same call. The street level is answered with null.
 */
package com.alsavo.adapter;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.alsavo.model.AddressData;

import java.util.ArrayList;
import java.util.List;

public class MyAddressProvider implements AddressProvider {

    private List<AddressData.Province> list;

    public MyAddressProvider(List<AddressData.Province> list){
        this.list=list;
    }

    @Override
    public void provideProvinces(AddressReceiver<Province> addressReceiver) {
        List<Province> provincesList=new ArrayList<>();
        for(AddressData.Province province:list){
            Province provincesModel=new Province();
            // Only id and name are copied, into new library model objects built on each call.
            provincesModel.id=province.getProvinceid();
            provincesModel.name=province.getProvince();
            provincesList.add(provincesModel);
        }
        addressReceiver.send(provincesList);
    }

    @Override
    public void provideCitiesWith(int province_id, AddressReceiver<City> addressReceiver) {
        List<City> cityList=new ArrayList<>();
        for(AddressData.Province province:list){
            // The loop does not stop at a match, so provinces sharing an id would have their
            // cities concatenated. An unknown id sends an empty list.
            if(province.getProvinceid()==province_id){
                for(AddressData.Province.ChildrenBeanX childrenBeanX:province.getChildren()){
                    City city=new City();
                    city.province_id=province_id;
                    city.id=childrenBeanX.getCityid();
                    city.name=childrenBeanX.getCity();
                    cityList.add(city);
                }
            }
        }
        addressReceiver.send(cityList);
    }

    @Override
    public void provideCountiesWith(int city_id, AddressReceiver<County> addressReceiver) {
        List<County> countyList=new ArrayList<>();
        for(AddressData.Province province:list){
            // The city id is matched across all provinces, not only the one chosen before. A city
            // id that appears under two provinces would therefore merge both county lists.
            for(AddressData.Province.ChildrenBeanX childrenBeanX:province.getChildren()) {
                if (childrenBeanX.getCityid() == city_id) {
                    for(AddressData.Province.ChildrenBeanX.ChildrenBean childrenBean:childrenBeanX.getChildren()) {
                        County county=new County();
                        county.city_id=city_id;
                        county.id=childrenBean.getId();
                        county.name=childrenBean.getArea();
                        countyList.add(county);
                    }
                }
            }
        }
        addressReceiver.send(countyList);
    }


    @Override
    public void provideStreetsWith(int i, AddressReceiver<Street> addressReceiver) {
        // Sends null rather than a list; this provider has no street data.
        addressReceiver.send(null);
    }
}
