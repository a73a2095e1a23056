package com.garraro.entity.operation;

import lombok.Data;

@Data
public class ProjectBookInformation {
}
