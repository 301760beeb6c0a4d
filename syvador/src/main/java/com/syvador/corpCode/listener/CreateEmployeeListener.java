/*
 * Handles CreateEmployeeEvent by registering the person as an employee through the Alipay
 * enterprise code API and then saving a local Employee row. If a row with the same DingTalk user
 * id already exists, the handler returns without any remote call. The saved row links a new local
 * id, the employee id returned by Alipay, and the event's identity, name, avatar and DingTalk id.
 */
package com.syvador.corpCode.listener;

import com.alipay.api.response.AlipayCommerceEcEmployeeAddResponse;
import com.syvador.common.util.IDGenerator;
import com.syvador.corpCode.api.AlipayEnterpriseCodeApiService;
import com.syvador.corpCode.model.entity.Employee;
import com.syvador.corpCode.model.param.AddEmployeeParam;
import com.syvador.corpCode.persistence.mapper.EmployeeMapper;
import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.local.Listen;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

/**
 * CreateEmployeeListener
 */
@Service
public class CreateEmployeeListener implements EventListener {

    @Resource
    private EmployeeMapper employeeMapper;

    @Resource
    private AlipayEnterpriseCodeApiService alipayEnterpriseCodeApiService;

    /**
     * Every employee is registered with this fixed identity type, and the same value is stored on
     * the local row.
     */
    private String identityType="ALIPAY_USER_ID";

    @Value("${alipay.enterpriseId}")
    private String enterpriseId;

    @Listen
    public void addEmployee(CreateEmployeeEvent event) {
        if (isExist(event.getDingUserId())) {
            return;
        }
        AddEmployeeParam addEmployeeParam = new AddEmployeeParam();
        addEmployeeParam.setEnterpriseId(enterpriseId);
        addEmployeeParam.setIdentityType(identityType);
        addEmployeeParam.setIdentity(event.getIdentity());
        addEmployeeParam.setEmployeeName(event.getEmployeeName());
        // The remote call comes first because the local row needs the returned employee id. If the
        // call throws, no row is inserted.
        AlipayCommerceEcEmployeeAddResponse alipayCommerceEcEmployeeAddResponse = alipayEnterpriseCodeApiService.addEmployee(addEmployeeParam);

        Employee employee = new Employee();
        employee.setId(IDGenerator.getId());
        employee.setEmployeeId(alipayCommerceEcEmployeeAddResponse.getEmployeeId());
        employee.setEmployeeName(event.getEmployeeName());
        employee.setIdentity(event.getIdentity());
        employee.setIdentityType(identityType);
        employee.setEnterpriseId(enterpriseId);
        employee.setAvatar(event.getAvatar());
        employee.setDingUserId(event.getDingUserId());
        employeeMapper.insertSelective(employee);
    }

    private Boolean isExist(String dingUserId) {
        Example example = new Example(Employee.class);
        example.createCriteria().andEqualTo("dingUserId", dingUserId);
        int count = employeeMapper.selectCountByExample(example);
        return count > 0;
    }
}
