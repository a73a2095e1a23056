/*
 * Declares the project operations, all returning ResponseParams. Methods that also take an
 * HttpServletRequest can read request-level data such as headers or session attributes, which the
 * others cannot.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.project.AddBookReq;
import com.garraro.entity.operation.req.project.AddFormatReq;
import com.garraro.entity.operation.req.project.AddProjectReq;
import com.garraro.entity.operation.req.project.AllProjectListReq;
import com.garraro.entity.operation.req.project.CopyProjectReq;
import com.garraro.entity.operation.req.project.DeleteProjectBookReq;
import com.garraro.entity.operation.req.project.EditProjectReq;
import com.garraro.entity.operation.req.project.EditProjectSortReq;
import com.garraro.entity.operation.req.project.EditStatusProjectReq;
import com.garraro.entity.operation.req.project.MyProjectDetailReq;
import com.garraro.entity.operation.req.project.MyProjectListReq;
import com.garraro.entity.operation.req.project.ProjectDetailReq;
import com.garraro.entity.operation.req.project.UpdateProjectIsCopyReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

public interface ProjectService {

    /**
     * Five methods receive the servlet request: this one, projectDetail, myProjectList,
     * editProject and copyProject. Changing which methods take it changes every implementation and
     * caller.
     */
    ResponseParams addProject(AddProjectReq req, HttpServletRequest request);

    ResponseParams projectDetail(ProjectDetailReq req, HttpServletRequest request);

    /**
     * Unlike projectDetail, this method takes no servlet request, so it depends only on the fields
     * of MyProjectDetailReq.
     */
    ResponseParams myProjectDetail(MyProjectDetailReq req);

    ResponseParams deleteProjectBook(DeleteProjectBookReq req);

    ResponseParams myProjectList(MyProjectListReq req, HttpServletRequest request);

    ResponseParams allProjectList(AllProjectListReq req);

    ResponseParams editProject(EditProjectReq req, HttpServletRequest request);

    /**
     * This is the only method here with no parameters, so callers cannot narrow its result. Any
     * filtering must happen inside the implementation.
     */
    ResponseParams createProjectUserList();

    ResponseParams copyProject(CopyProjectReq req, HttpServletRequest request);

    ResponseParams editStatusProject(EditStatusProjectReq req);

    ResponseParams editProjectSort(EditProjectSortReq req);

    ResponseParams addBook(AddBookReq req);

    ResponseParams addFormat(AddFormatReq req);

    ResponseParams updateProjectIsCopy(UpdateProjectIsCopyReq req);
}
